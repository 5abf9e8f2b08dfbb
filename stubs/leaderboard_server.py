#!/usr/bin/env python3
"""Stand-in for the daily leaderboard's server, which can't be had here.

Answers the POST /leaderboard that viewmodel.LeaderboardViewModel sends: JSON with the player's
user id, name, country, the date and level, and the player's result for it ("record": first
score, best score, fewest moves) when there is one. Results are kept in memory, one per player,
date and level; the answer holds three boards ("first", "score", "moves"), each with the top
players, the player's rank and value, and the number of players. Higher scores and fewer moves
rank first; equal values share a rank.
Usage: python3 stubs/leaderboard_server.py [PORT]   (default 8766)
Point the app at it with -Dleaderboard.server=http://127.0.0.1:PORT
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

TOP = 100
BOARDS = (('first', True), ('score', True), ('moves', False))  # name, higher is better


def answer(scores, request):
    players = scores.setdefault((request['date'], int(request['level'])), {})
    user = request['user']
    if 'record' in request:
        players[user] = dict(request['record'])
    if user in players:
        players[user].update(name=request.get('name', ''), country=request.get('country', ''))
    reply = {}
    for board, higher in BOARDS:
        key = (lambda p: -p[board]) if higher else (lambda p: p[board])
        ranked = sorted(players.values(), key=key)

        def rank(player):
            return 1 + sum(1 for other in ranked if key(other) < key(player))

        mine = players.get(user)
        reply[board] = {
            'rank': rank(mine) if mine else 0,
            'value': mine[board] if mine else 0,
            'total': len(ranked),
            'top': [{'rank': rank(p), 'name': p['name'], 'country': p['country'], 'value': p[board]}
                    for p in ranked[:TOP]],
        }
    return reply


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        try:
            request = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))))
            reply = answer(self.server.scores, request) if self.path == '/leaderboard' else None
        except (ValueError, KeyError, TypeError):
            reply = None
        body = json.dumps(reply).encode() if reply else b'{}'
        self.send_response(200 if reply else 400 if self.path == '/leaderboard' else 404)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.send_header('Connection', 'close')
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8766
    server = HTTPServer(('127.0.0.1', port), Handler)
    server.scores = {}
    print(f'leaderboard server on http://127.0.0.1:{server.server_port}', flush=True)
    server.serve_forever()
