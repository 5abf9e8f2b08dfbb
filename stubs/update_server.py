#!/usr/bin/env python3
"""Stand-in for the update checker's server, which can't be had here.

Answers the GET that com.ly.updatechecker.UpdateChecker sends (pkg_name, version_code, lan, ...)
with the JSON it parses, computed from the latest version of that package in a config file.
Usage: python3 stubs/update_server.py [PORT] [CONFIG]   (defaults: 8765, stubs/update_server.json)
Point the app at it with -Dupdatechecker.server=http://127.0.0.1:PORT
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse


def answer(config, query):
    package = query.get('pkg_name', [''])[0]
    latest = config.get(package)
    if latest is None:
        return None
    asked = int(query.get('version_code', ['0'])[0])
    reply = {
        'update_type': latest['update_type'] if asked < latest['version_code'] else 0,
        'play_version': latest['version_code'],
        'package_name': latest.get('package_name', package),
        'first_updated_reward': latest.get('first_updated_reward', 'no'),
        'interval': latest.get('interval', 1),
    }
    # Title and content in the asked language, where the config has them.
    reply.update(latest.get('texts', {}).get(query.get('lan', [''])[0], {}))
    return reply


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        with open(self.server.config_path) as f:
            reply = answer(json.load(f), parse_qs(url.query)) if url.path.endswith('/udp.py') else None
        body = json.dumps(reply).encode() if reply else b'{}'
        self.send_response(200 if reply else 404)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.send_header('Connection', 'close')  # HTTP/1.0: one request a connection, none kept for reuse
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = HTTPServer(('127.0.0.1', port), Handler)
    server.config_path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), 'update_server.json')
    print(f'update server on http://127.0.0.1:{server.server_port}', flush=True)
    server.serve_forever()
