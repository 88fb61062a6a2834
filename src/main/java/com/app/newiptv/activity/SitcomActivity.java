package com.app.newiptv.activity;

//连续剧详情, 与电影详情相同
public class SitcomActivity extends FilmDetailsActivity {
}
