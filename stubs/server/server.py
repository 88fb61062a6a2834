#!/usr/bin/env python3
"""Stand-in for the app's TV server, which can't be had: the API that the app calls, answered from
data.json, on 127.0.0.1 port 80 (BASEPATH), and the list of base paths on port 8080."""
import json, os, secrets, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
API = '/api.php/tvapi/'
tokens, history = {}, {}


def videos(items):
    return {'code': 1, 'data': {'list': [{k: v[k] for k in ('vod_id', 'vod_name', 'vod_pic')} for v in items]}}


def answer(name, query, form):
    if name == 'login':
        for user in DATA['users']:
            if [user['u_name'], user['u_password']] == [form.get('u_name'), form.get('u_password')]:
                tokens[user['u_id']] = secrets.token_hex(8)
                return {'code': 1, 'data': {'u_id': user['u_id'], 'u_name': user['u_name'], 'u_group': user['u_group'],
                                             'token': tokens[user['u_id']]}}
        return {'code': 0, 'msg': '用户名或密码错误'}
    uid = form.get('uid')
    if not form.get('token') or tokens.get(uid) != form.get('token'):
        return {'code': 0, 'msg': '请先登录'}
    if name == 'type':
        return {'code': 1, 'data': DATA['types']}
    if name == 'version':
        return {'code': 1, 'data': DATA['version']}
    if name == 'recode':
        return videos(history.get(uid, []))
    if name == 'collect':
        return videos(v for v in DATA['videos'] if v['vod_id'] in DATA['collect'].get(uid, []))
    if name == 'videoList':
        if 't' in query:
            return videos(v for v in DATA['videos'] if query['t'] in (v['type'], v['parent']))
        if 'wd' in query:
            return videos(v for v in DATA['videos'] if query['wd'] in v['vod_name'])
        found = [v for v in DATA['videos'] if str(v['vod_id']) == query.get('id')]
        history[uid] = found + [v for v in history.get(uid, []) if v not in found]
        return videos(found)
    return None


class Api(BaseHTTPRequestHandler):
    def send(self, code, body, kind='application/json; charset=utf-8'):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = os.path.normpath(os.path.join(HERE, urlsplit(self.path).path.lstrip('/')))
        if path.startswith(HERE + os.sep) and os.path.isfile(path):
            self.send(200, open(path, 'rb').read(), 'application/octet-stream')
        else:
            self.send(404, b'')

    def do_POST(self):
        url = urlsplit(self.path)
        form = parse_qs(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode())
        one = lambda q: {k: v[0] for k, v in q.items()}
        result = answer(url.path[len(API):], one(parse_qs(url.query)), one(form)) if url.path.startswith(API) else None
        if result is None:
            self.send(404, b'')
        else:
            self.send(200, json.dumps(result, ensure_ascii=False).encode())


class List(BaseHTTPRequestHandler):
    def do_GET(self):
        body = '===='.join(DATA['servers']).encode()
        self.send_response(200)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    threading.Thread(target=ThreadingHTTPServer(('127.0.0.1', 8080), List).serve_forever, daemon=True).start()
    ThreadingHTTPServer(('127.0.0.1', 80), Api).serve_forever()
