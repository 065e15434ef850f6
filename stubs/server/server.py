#!/usr/bin/env python3
"""Stand-in for the video app's backend: not the real service, a small working replacement for
local runs and tests (Python 3 standard library only, listens on 127.0.0.1).

It answers the app's gateway (/v2/Internet, /v2/Live; GET or POST form, dispatched on ac + f),
the service paths (/service/common/getSmsRegConfig, /service/log/clientActionLog), the push
server (also the subscription notices, /v2/notice/list), the statistics log (/wlog.php), the poster service (/telecom/...), the image upload
(/upload/...), the winners list (/interactive/...), the static page JSON (/clt4/..., also through
ac=index f=getIndex type=omspath path=...), the auth SDK's forms, and small media files (an MP4
made at start, with HTTP Range; test-only GET /_test/media?hold=1 stops their answers halfway until
hold=0, and ?path= tells the last Range asked for that path) and images. Its data is catalogue.json beside this file, read at
start; what users change (accounts, favourites, history, comments, votes, ...) is kept in memory.

Billing stays unpaid: user/auth answers 136 for paid content and the order calls answer 709997,
unless a test has marked that user paid with the test-only call  POST /_test/paid?uid=<uid>.
A phone account is a billed user (ifBilled=1): its order goes to that call and is answered 709997 as well.
alipayPay / weChatPay only make a trade for the Alipay / WeChat stand-ins (stubs/java), which answer unpaid.
Free products (and free live channels) play. GET /_sms/upstream?from=<phone> stands in for the
operator's SMS gateway: the one-key registration SMS that a phone sends to the service number.
sendMsg / getSmsConfirmCode make a fresh code for the phone, which a phone registration or a
password reset must give once; test-only GET /_test/sms?phone=<phone> tells the code last sent to it, not yet used.

    python3 stubs/server/server.py --port 18089
"""
import argparse, hashlib, json, os, random, re, struct, threading, time, zlib
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit, quote

HERE = os.path.dirname(os.path.abspath(__file__))
FMT = '%Y-%m-%d %H:%M:%S'
NOT_ENTITLED, PAY_NEEDED, REGISTERED = 136, 709997, 110
PASSWORD = ('upass', 'password', 'pwd', 'passwd', 'upwd')
QUALITIES = [('1', '流畅'), ('2', '标清'), ('4', '高清'), ('8', '超清'), ('16', '原画')]
ALIASES = {'流畅': 'smooth', '标清': 'standard', '高清': 'hd', '超清': 'super', '原画': 'original'}
DETAIL_PARAM = {0: '0', 3: '3', 4: '4', 5: '5'}


# ---------------------------------------------------------------- media made at start
def _h264_frame(w, h, idr_id, shade):
    """One IDR access unit of I_PCM macroblocks (no entropy coding needed), built bit by bit."""
    bits = []

    def u(n, x):
        bits.extend((x >> (n - 1 - i)) & 1 for i in range(n))

    def ue(x):
        x += 1
        u(x.bit_length() - 1, 0)
        u(x.bit_length(), x)

    ue(0); ue(7); ue(0); u(4, 0); ue(idr_id)      # first_mb, slice_type I, pps, frame_num, idr_pic_id
    u(1, 0); u(1, 0)                               # dec_ref_pic_marking of an IDR
    ue(0); ue(1)                                   # slice_qp_delta se(0), deblocking off
    for mb in range((w // 16) * (h // 16)):
        ue(25)                                     # mb_type I_PCM
        while len(bits) % 8:
            bits.append(0)
        luma = 0x30 + ((mb * 53 + shade) % 0xA0)
        for _ in range(256):
            u(8, luma)
        for c in (0x60 + mb * 16 % 0x40, 0xA0 - shade % 0x30):
            for _ in range(64):
                u(8, c)
    return _nal(0x65, bits)


def _nal(header, bits):
    bits = bits + [1]
    while len(bits) % 8:
        bits.append(0)
    raw = bytes(int(''.join(map(str, bits[i:i + 8])), 2) for i in range(0, len(bits), 8))
    out, zeros = bytearray([header]), 0
    for b in raw:                                  # emulation prevention
        if zeros >= 2 and b <= 3:
            out.append(3)
            zeros = 0
        out.append(b)
        zeros = zeros + 1 if b == 0 else 0
    return bytes(out)


def _ps_bits(fields):
    bits = []
    for kind, n, x in fields:
        if kind == 'u':
            bits.extend((x >> (n - 1 - i)) & 1 for i in range(n))
        else:
            x += 1
            bits.extend([0] * (x.bit_length() - 1) + [(x >> (x.bit_length() - 1 - i)) & 1 for i in range(x.bit_length())])
    return bits


def _box(kind, *parts):
    body = b''.join(parts)
    return struct.pack('>I', 8 + len(body)) + kind + body


def _full(kind, version_flags, *parts):
    return _box(kind, struct.pack('>I', version_flags), *parts)


def make_mp4(w=32, h=32, fps=4, frames=8):
    """A short valid H.264 (baseline) MP4 that Android's MediaPlayer can open."""
    sps = _nal(0x67, _ps_bits([('u', 8, 66), ('u', 8, 0xC0), ('u', 8, 11), ('e', 0, 0), ('e', 0, 0), ('e', 0, 2),
                                ('e', 0, 1), ('u', 1, 0), ('e', 0, w // 16 - 1), ('e', 0, h // 16 - 1),
                                ('u', 1, 1), ('u', 1, 1), ('u', 1, 0), ('u', 1, 0)]))
    pps = _nal(0x68, _ps_bits([('e', 0, 0), ('e', 0, 0), ('u', 1, 0), ('u', 1, 0), ('e', 0, 0), ('e', 0, 0),
                                ('e', 0, 0), ('u', 1, 0), ('u', 2, 0), ('e', 0, 0), ('e', 0, 0), ('e', 0, 0),
                                ('u', 1, 1), ('u', 1, 0), ('u', 1, 0)]))
    samples = [struct.pack('>I', len(f)) + f for f in (_h264_frame(w, h, i % 2, i * 12) for i in range(frames))]
    dur = 1000 * frames // fps
    matrix = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    avcc = _box(b'avcC', bytes([1, 66, 0xC0, 11, 0xFF, 0xE1]), struct.pack('>H', len(sps)), sps,
                b'\x01', struct.pack('>H', len(pps)), pps)
    avc1 = _box(b'avc1', b'\0' * 6, struct.pack('>H', 1), b'\0' * 16, struct.pack('>HHII', w, h, 0x480000, 0x480000),
                b'\0' * 4, struct.pack('>H', 1), b'\0' * 32, struct.pack('>Hh', 0x18, -1), avcc)

    def moov(offset):
        stbl = _box(b'stbl', _full(b'stsd', 0, struct.pack('>I', 1), avc1),
                    _full(b'stts', 0, struct.pack('>III', 1, frames, 1000 // fps)),
                    _full(b'stsc', 0, struct.pack('>IIII', 1, 1, frames, 1)),
                    _full(b'stsz', 0, struct.pack('>II', 0, frames), b''.join(struct.pack('>I', len(s)) for s in samples)),
                    _full(b'stco', 0, struct.pack('>II', 1, offset)))
        minf = _box(b'minf', _full(b'vmhd', 1, b'\0' * 8),
                    _box(b'dinf', _full(b'dref', 0, struct.pack('>I', 1), _full(b'url ', 1))), stbl)
        mdia = _box(b'mdia', _full(b'mdhd', 0, struct.pack('>IIIIHH', 0, 0, 1000, dur, 0x55C4, 0)),
                    _full(b'hdlr', 0, b'\0' * 4, b'vide', b'\0' * 12, b'VideoHandler\0'), minf)
        tkhd = _full(b'tkhd', 3, struct.pack('>IIIII', 0, 0, 1, 0, dur), b'\0' * 8, struct.pack('>hhhH', 0, 0, 0, 0),
                     matrix, struct.pack('>II', w << 16, h << 16))
        mvhd = _full(b'mvhd', 0, struct.pack('>IIIIIH', 0, 0, 1000, dur, 0x10000, 0x100), b'\0' * 10, matrix,
                     b'\0' * 24, struct.pack('>I', 2))
        return _box(b'moov', mvhd, _box(b'trak', tkhd, mdia))
    ftyp = _box(b'ftyp', b'isom', struct.pack('>I', 512), b'isomiso2avc1mp41')
    offset = len(ftyp) + len(moov(0)) + 8
    return ftyp + moov(offset) + _box(b'mdat', *samples)


def make_png(name, size=16):
    rgb = hashlib.md5(name.encode()).digest()[:3]
    rgb = bytes(64 + b // 2 for b in rgb)          # mid tones: text stays readable on top
    raw = b''.join(b'\0' + rgb * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


# ---------------------------------------------------------------- the data and what users change
class Store:
    def __init__(self, cat):
        self.cat, self.settings = cat, cat['settings']
        self.users = {u['uid']: dict(u, paid=False) for u in cat['users']}
        self.progs = {p['contentId']: p for p in cat['programmes']}
        for p in cat['programmes']:
            for i in range(1, p.get('episodes', 0) + 1):
                self.progs['%s_%02d' % (p['contentId'], i)] = dict(
                    p, contentId='%s_%02d' % (p['contentId'], i), seriesId=p['contentId'], episode=i,
                    title='%s 第%d集' % (p['title'], i), episodes=0)
        self.live = {c['liveId']: c for c in cat['live']}
        self.events = {e['activityId']: e for e in cat['events']}
        self.products = {p['productId']: p for p in cat['products']}
        self.channels = {c['productId']: c for c in cat['channels']}
        self.tokens, self.codes, self.onekey, self.onekey_done = {}, {}, [], {}
        self.favs, self.history, self.comments, self.orders, self.subs, self.gold = {}, {}, {}, {}, {}, {}
        self.votes, self.spits, self.reminders, self.works, self.scores = {}, {}, {}, [], {}
        self.feedback, self.signups, self.logs, self.voted = [], [], [], set()
        self.seq = 0

    def next_id(self, prefix=''):
        self.seq += 1
        return '%s%d%03d' % (prefix, int(time.time()) % 100000, self.seq)

    def free(self, product_id):
        return product_id in self.cat['freeProducts']

    def find_user(self, account):
        for u in self.users.values():
            if account and account in (u['uid'], u.get('account'), u.get('mobile'), u.get('email')):
                return u


# ---------------------------------------------------------------- request handling
class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    store = None
    media = b''
    lock = threading.Lock()
    released, ranges = threading.Event(), {}        # test-only hold of media answers; the last Range asked per path
    released.set()

    def log_message(self, fmt, *args):
        if os.environ.get('STANDIN_LOG'):
            BaseHTTPRequestHandler.log_message(self, fmt, *args)

    def do_GET(self):
        self.handle_any(b'')

    def do_HEAD(self):
        self.handle_any(b'', head=True)

    def do_POST(self):
        n = int(self.headers.get('Content-Length') or 0)
        self.handle_any(self.rfile.read(n) if n else b'')

    def handle_any(self, body, head=False):
        try:                                       # raw UTF-8 in the request line arrives as latin-1
            url = urlsplit(self.path.encode('latin-1').decode('utf-8'))
        except UnicodeError:
            url = urlsplit(self.path)
        self.route, self.head = url.path, head
        self.q = dict(parse_qsl(url.query, keep_blank_values=True))
        ctype = self.headers.get('Content-Type') or ''
        if body and not self.route.startswith('/upload'):
            try:
                text = body.decode('utf-8')
                form = json.loads(text) if 'json' in ctype else dict(parse_qsl(text, keep_blank_values=True))
                self.q.update({k: v if isinstance(v, str) else json.dumps(v) for k, v in form.items()})
            except (UnicodeDecodeError, ValueError, AttributeError):
                pass
        self.body = body
        self.base = 'http://' + (self.headers.get('Host') or '127.0.0.1')
        try:
            if self.route.startswith('/media/'):   # outside the lock: a held answer (/_test/media) stops no other
                return self.serve_media()
            with self.lock:
                self.dispatch()
        except Exception as e:      # a fault in the stand-in answers as a server error, not a hang
            self.send_json({'code': 500, 'msg': 'stand-in error: %r' % e}, status=500)

    # -------------------------------------------------------- helpers
    def p(self, *names, default=''):
        for n in names:
            v = self.q.get(n)
            if v not in (None, ''):
                return v.strip()
        return default

    def num(self, *names, default=0):
        try:
            return int(self.p(*names, default=str(default)))
        except ValueError:
            return default

    def send(self, data, ctype, status=200, headers=()):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        if not self.head:
            held = self.route.startswith('/media/') and len(data) > 1 and not self.released.is_set()
            half = len(data) // 2 if held else len(data)
            self.wfile.write(data[:half])
            if held:
                self.released.wait(30)
                self.wfile.write(data[half:])

    def send_json(self, obj, status=200):
        self.send(json.dumps(obj, ensure_ascii=False).encode('utf-8'), 'application/json;charset=UTF-8', status)

    def ok(self, payload=None, **extra):
        res = {'code': 0, 'msg': 'ok'}
        if payload is not None:
            res['info'] = res['data'] = payload
        res.update(extra)
        return res

    @staticmethod
    def err(code, msg):
        return {'code': code, 'msg': msg}

    def img(self, name):
        return '%s/img/%s.png' % (self.base, quote(name))

    def user(self):
        uid = self.store.tokens.get(self.p('token'))
        if not uid:
            uid = self.p('uid', 'userid', 'userId', 'userID')
        return self.store.users.get(uid)

    # -------------------------------------------------------- routing by path
    def dispatch(self):
        r, S = self.route, self.store
        if r.startswith('/img/'):
            return self.send(make_png(r), 'image/png')
        if r.startswith('/web/'):
            title = r.rsplit('/', 1)[-1]
            return self.send(('<html><body><h1>%s</h1><p>stand-in page</p></body></html>' % title).encode(), 'text/html')
        if r == '/_test/paid':                      # test-only: the one way to make a user entitled
            if self.command != 'POST':
                return self.send_json(self.err(405, 'POST only'), 405)
            u = S.users.get(self.p('uid'))
            if not u:
                return self.send_json(self.err(404, 'no such user'), 404)
            u['paid'] = self.p('paid', default='1') != '0'
            return self.send_json(self.ok({'uid': u['uid'], 'paid': u['paid']}))
        if r == '/_test/expire':                    # test-only: the user's orders have run out
            for o in S.orders.get(self.p('uid'), []):
                o['pend'] = (datetime.now() - timedelta(days=1)).strftime(FMT)
            return self.send_json(self.ok())
        if r == '/_test/media':                     # test-only: hold=1 stops media answers halfway until hold=0
            if self.p('hold'):
                (self.released.clear if self.p('hold') == '1' else self.released.set)()
            return self.send_json(self.ok({'range': self.ranges.get(self.p('path'), '')}))
        if r == '/_test/sms':                       # test-only: the code last sent to a phone and not used yet
            return self.send_json(self.ok({'phone': self.p('phone'), 'code': S.codes.get(self.p('phone'), '')}))
        if r == '/_sms/upstream':                   # the operator's SMS gateway: an SMS a phone sent
            return self.send_json(self.sms_upstream())
        if r.startswith('/upload/'):
            return self.send_json(self.upload())
        if r.startswith('/telecom/'):
            return self.send_json(self.poster(r.rsplit('/', 1)[-1]))
        if r.endswith('/wlog.php') or r.endswith('/clientActionLog'):
            S.logs.append(dict(self.q, path=r, time=datetime.now().strftime(FMT)))
            return self.send_json(self.ok({'count': len(S.logs)}))
        if r.endswith('/getSmsRegConfig'):
            return self.send_json(self.sms_config())
        if r.endswith('/clientreceive.msp') or r.endswith('/notice/list'):
            return self.send_json(self.push_messages())
        if r == '/x.htm':                           # the Alipay plugin's update check: always up to date
            return self.send_json({'needUpdate': False, 'packageName': 'com.alipay.android.app', 'version': self.p('version')})
        if r.startswith('/interactive/'):
            return self.send_json(self.winners(self.p('activityID', 'activityid'), self.num('pageNum', default=1),
                                               self.num('pageSize', default=10)))
        if '/clt4/' in r or r.startswith('/clt4'):
            return self.send_json(self.page(r))
        return self.send_json(self.gateway())

    def serve_media(self):
        name = self.route.rsplit('/', 1)[-1]
        data = self.media if name.endswith('.mp4') else (hashlib.sha256(name.encode()).digest() * 64)
        ctype = 'video/mp4' if name.endswith('.mp4') else 'application/octet-stream'
        self.ranges[self.route] = self.headers.get('Range') or ''
        rng = re.match(r'bytes=(\d*)-(\d*)', self.headers.get('Range') or '')
        if not rng:
            return self.send(data, ctype, headers=[('Accept-Ranges', 'bytes')])
        start = int(rng.group(1) or 0)
        end = min(int(rng.group(2)) if rng.group(2) else len(data) - 1, len(data) - 1)
        if start >= len(data):
            return self.send(b'', ctype, 416, [('Content-Range', 'bytes */%d' % len(data))])
        self.send(data[start:end + 1], ctype, 206,
                  [('Content-Range', 'bytes %d-%d/%d' % (start, end, len(data))), ('Accept-Ranges', 'bytes')])

    # -------------------------------------------------------- beans built from the data
    def video(self, p):
        S, ct = self.store, p['contentType']
        eps = [k for k in S.progs if S.progs[k].get('seriesId') == p['contentId']]
        ch = S.channels.get(p['productId'], {})
        return {
            'contentId': p['contentId'], 'productId': p['productId'], 'productName': ch.get('productName', ''),
            'title': p['title'], 'name': p['title'], 'description': p['description'], 'categoryId': p['categoryId'],
            'categoryName': ch.get('productName', ''), 'contentType': ct, 'contentMode': 1,
            'cover': self.img(p['contentId']), 'himgM7': self.img(p['contentId']), 'imgM7': self.img(p['contentId']),
            'himgM6': self.img(p['contentId']), 'himgM4': self.img(p['contentId']), 'director': p['director'],
            'cast': p['cast'], 'host': p['cast'], 'guests': p['cast'], 'region': p['region'],
            'originalcountry': {'中国': '1', '美国': '3', '英国': '3'}.get(p['region'], '5'), 'nation': p['region'], 'issueNo': str(p.get('episode', '')),
            'cpname': 'stand-in', 'spname': 'stand-in', 'length': p['length'], 'playCount': p['playCount'],
            'seriescount': len(eps), 'nowseriescount': len(eps), 'ismulti': 1 if eps else 0,
            'seriesId': str(p.get('episode', p['contentId'])), 'averageScoreValue': self.average(p),
            'updatetime': p['createtime'], 'createtime': p['createtime'], 'orgairdate': p['createtime'][:10],
            'releasyear': p['createtime'][:4], 'showNum': str(len(eps)), 'plats': 32, 'ptype': '1',
            'clickType': 0, 'clickParam': DETAIL_PARAM.get(ct, '6'), 'free': S.free(p['productId'])}

    def schedule(self, c, day):
        """The day's programmes of a live channel: its titles repeat in slots of slotMinutes."""
        out, t, i = [], datetime(day.year, day.month, day.day), 0
        while t.date() == day.date():
            end = t + timedelta(minutes=c['slotMinutes'])
            title = c['programmes'][i % len(c['programmes'])]
            now = datetime.now()
            state = 1 if t <= now < end else (2 if t > now else 0)
            ev = self.store.events.get(c.get('activityId'))
            # an event's programme lists no tabs: the app builds comments, lottery, winners, vote and rules from its ids
            acl = [] if ev else [{'name': '评论', 'content': c['liveId'], 'contenttype': '1', 'areatype': 0, 'type': 2}]
            out.append({
                'contentId': c['liveId'], 'liveId': c['liveId'], 'liveName': c['title'], 'title': title,
                'startTime': t.strftime(FMT), 'endTime': end.strftime(FMT), 'liveType': state, 'state': state,
                'productid': c['productId'], 'productId': c['productId'], 'productTag': '',
                'pId': '%s-%s' % (t.strftime('%Y%m%d%H%M%S'), end.strftime('%Y%m%d%H%M%S')),
                'isrecord': 1 if state == 0 else 0, 'isedit': 0, 'imgM4': self.img(c['liveId'] + title),
                'remindFlag': '1' if (c['liveId'], title) in self.store.reminders.get(self.reminder_key(), ()) else '0',
                'lmessageid': c['liveId'], 'messagename': c['title'] + '评论',
                'lotteryid': ev['activityId'] if ev else '', 'lotteryname': ev['title'] + '中奖名单' if ev else '',
                'activityid': ev['activityId'] if ev else '', 'activityname': ev['title'] if ev else '',
                'aclist': json.dumps(acl, ensure_ascii=False) if acl else '', 'freeLiveId': c['freeLiveId']})
            t, i = end, i + 1
        return out

    def now_on(self, c, at=None):
        at = at or datetime.now()
        for s in self.schedule(c, at):
            if s['startTime'] <= at.strftime(FMT) < s['endTime']:
                return s

    def live_item(self, c):
        s = self.now_on(c)
        return {'liveId': c['liveId'], 'contentId': c['liveId'], 'title': c['title'], 'name': c['title'],
                'liveName': c['title'], 'cover': self.img(c['liveId']), 'productId': c['productId'],
                'freeLiveId': c['freeLiveId'], 'categoryName': c['group'], 'liveCategoryId': c['group'],
                'iconindex': 1, 'clickType': 0, 'clickParam': '1', 'liveType': 1, 'startTime': s['startTime'],
                'endTime': s['endTime'], 'description': s['title'], 'livescheduleinfo': s, 'subscript': s['title']}

    def event_item(self, e):
        return {'activityId': e['activityId'], 'title': e['title'], 'name': e['title'], 'activityname': e['title'],
                'cover': self.img('event' + e['activityId']), 'description': e['introduce'],
                'startTime': e['startTime'], 'endTime': e['endTime'], 'isSign': e['isSign'],
                'activityjoin': str(len([s for s in self.store.signups if s.get('activityid') == e['activityId']])),
                'rulepath': 'clt4/home/clt4/hd/rule%s.json' % e['activityId'],
                'winpath': '%s/interactive/tv189/userWin/getActivytyWinInfo?activityID=%s' % (self.base, e['activityId']),
                'clickType': e.get('clickType', 3),         # a web event (2) carries its page's address
                'clickParam': '%s/web/event%s.html' % (self.base, e['activityId']) if e.get('clickType') == 2
                else 'clt4/home/clt4/hd/e%s.json' % e['activityId']}

    def item(self, ref, index=0):
        """A RecommendData for a reference of the catalogue: v: video, l: live, c: column, e: event,
        n: news home, mb: movie-book list, poster: poster page, w: web page, a: partner app,
        comment:/vote: interactive entries; a suffix @n sets the item's index."""
        S = self.store
        ref, _, at = ref.partition('@')
        index = int(at) - 1 if at else index
        kind, _, key = ref.partition(':')
        if kind == 'v':
            it = self.video(S.progs[key])
        elif kind == 'l':
            it = self.live_item(S.live[key])
        elif kind == 'c':
            ch = S.channels[key]
            col = 'clt4/home/clt4/lm/%s/index.json' % key
            it = {'title': ch['productName'], 'name': ch['productName'], 'productId': key, 'cover': self.img(key),
                  'clickType': 3 if col in S.cat['pages'] else 4,
                  'clickParam': col if col in S.cat['pages'] else 'clt4/home/clt4/pd/%s.json' % key}
        elif kind == 'e':
            it = self.event_item(S.events[key])
        elif kind == 'n':
            it = {'title': '资讯', 'name': '资讯', 'clickType': 11, 'clickParam': 'clt4/home/clt4/zx/index.json',
                  'path': 'clt4/home/clt4/zx/index.json', 'cover': self.img('news')}
        elif kind == 'mb':
            it = {'title': '约看', 'name': '约看', 'clickType': 20, 'clickParam': key, 'contentType': 2}
        elif kind == 'poster':
            p = S.progs[key]
            it = {'title': p['title'], 'name': p['title'], 'description': p['description'], 'contentId': key,
                  'productId': p['productId'], 'clickType': 14, 'clickParam': key}
        elif kind == 'w':
            it = {'title': key, 'name': key, 'clickType': 2, 'clickParam': '%s/web/%s.html' % (self.base, key)}
        elif kind == 'a':
            it = {'title': key, 'name': key, 'appname': key, 'clickType': 8, 'ver': '1.0', 'path': '%s/media/%s.apk'
                  % (self.base, key), 'clickParam': '%s/media/%s.apk' % (self.base, key), 'cover': self.img(key)}
        elif kind == 'comment':
            p = S.progs.get(key) or S.live.get(key) or {'title': key}
            it = {'type': 2, 'content': key, 'name': '评论', 'title': p['title'], 'activityname': p['title'],
                  'productId': p.get('productId', '')}
        else:                                       # vote
            e = S.events[key]
            it = {'type': 3, 'content': key, 'activityId': key, 'name': e['title'], 'title': e['title']}
        it.setdefault('cover', self.img(ref))
        it.update(index=index + 1, iconindex=index % 16 + 1, tip='', aspect='', width=16, height=9,
                  imgtype=S.channels.get(it.get('productId'), {}).get('imgtype', 1))
        it.setdefault('subscript', '')
        return it

    def group(self, g, i):
        items = [self.item(r, k) for k, r in enumerate(g.get('items', ()))]
        out = {'name': g['name'], 'categoryname': g['name'], 'indexname': g['name'], 'columnname': g['name'],
               'index': i + 1, 'icon': self.img(g['name']), 'clickType': 1, 'imgtype': 1, 'type': g.get('type', 0),
               'clickParam': 'productId=%s&orderby=createtime' % (items[0].get('productId', '') if items else '')}
        if 'path' in g:
            out['path'] = g['path']
        if items or 'path' not in g:
            out['data'] = items
        return out

    def module(self, spec):
        label = spec.get('label', '')
        items = [self.item(r, i) for i, r in enumerate(spec.get('items', ()))]
        first = items[0] if items else {}
        m = {'areaCode': spec['areaCode'], 'areaName': label, 'data': items,
             'label': {'name': label, 'title': label, 'clickType': first.get('clickType', 1),
                       'clickParam': first.get('clickParam', '')},
             'link': dict(first, name=first.get('title', ''), title=first.get('title', ''),
                          clickType=first.get('clickType', 1), clickParam=first.get('clickParam', '')),
             'more': {'name': '更多', 'title': label, 'clickType': 1, 'imgtype': 1,
                      'clickParam': 'productId=%s&orderby=createtime' % first.get('productId', '')},   # pairs joined by &, as the list parses them
             'tags': [self.item(r, i) for i, r in enumerate(spec.get('tags', ()))]}
        for key in ('children', 'categorys', 'columns', 'tabs'):
            if key in spec:
                m[key] = [self.group(g, i) for i, g in enumerate(spec[key])]
        if spec.get('aspect'):
            for it in items:
                it['aspect'] = spec['aspect']
        return m

    # -------------------------------------------------------- static page JSON
    def page(self, path):
        res = self.page_body(re.sub(r'^/+', '', path.split('?')[0]))
        if res is None:
            return self.err(404, 'no page ' + path)
        res.setdefault('code', 0)
        res.setdefault('msg', 'ok')
        if isinstance(res.get('data'), list):
            res.setdefault('info', res['data'])
        return res

    def page_body(self, path):
        S, pages = self.store, self.store.cat['pages']
        folder, name = path.rsplit('/', 1) if '/' in path else ('', path)
        if path in pages:
            spec = pages[path]
            if isinstance(spec, dict):
                return self.module(spec)
            return {'data': [{'path': '%s/area%d.json' % (folder, i), 'index': i} for i in range(len(spec))]}
        area = re.match(r'area(\d+)\.json$', name)
        if area and folder + '/index.json' in pages:
            return self.module(pages[folder + '/index.json'][int(area.group(1))])
        lives = list(S.live.values())
        if path == 'clt4/home/clt4/zb/zb201311/tj/index.json':
            return {'data': [self.live_item(c) for c in lives]}
        if path == 'clt4/home/clt4/zb/newzbtjlb/index.json':
            return {'data': [{'liveId': c['liveId'], 'freeLiveId': c['freeLiveId'], 'title': c['title']}
                             for c in lives if c['freeLiveId']]}
        if path == 'clt4/home/clt4/qt/mfpid/index.json':
            return {'freeProdcuts': [{'productId': pid, 'prodcutName': S.channels.get(pid, {}).get('productName', pid)}
                                     for pid in S.cat['freeProducts']]}
        if path == 'clt4/home/clt4/qt/tj/index.json':
            return {'data': [dict(self.item('c:' + pid), productName=c['productName'])
                             for pid, c in S.channels.items()]}
        if path == 'clt4/home/clt4/qt/cpbsxlb/index.json':
            return {'data': [{'productId': pid, 'title': c['productName'], 'path': 'clt4/home/clt4/qt/sx/%s.json' % pid}
                             for pid, c in S.channels.items()]}
        if path == 'clt4/home/clt4/qt/ssyh/index.json' or folder == 'clt4/home/clt4/qt/sx':
            pid = name[:-5] if folder.endswith('/sx') else ''
            img = S.channels.get(pid, {}).get('imgtype', 2)     # the channel's list (1) or grid page
            return {'data': [{'title': f['title'], 'data': [{'title': '全部', 'clickParam': '', 'imgtype': img}] + [
                {'title': o, 'clickParam': '%s=%s%s' % (f.get('param', 'keyword'), o, '&productId=' + pid if pid else ''),
                 'imgtype': img} for o in f['options']]} for f in S.cat['filters']]}
        if path == 'clt4/home/clt4/search/sscpb/index.json':
            return {'data': [{'productId': pid, 'productName': c['productName']} for pid, c in S.channels.items()]}
        if path == 'clt4/ppb/sxzg/khdclt5dlapp/3/index.json':
            return {'data': [{'keyword': w, 'word': w, 'title': w} for w in S.cat['hotWords']]}
        if path == 'clt4/home/clt4/pd/index.json':
            return {'areaCode': 0, 'tabs': [{'name': '频道', 'type': 65, 'path': 'clt4/home/clt4/qt/tj/index.json'}] + [
                {'name': c['productName'], 'type': 65, 'path': 'clt4/home/clt4/pd/%s.json' % pid} for pid, c in S.channels.items()]}
        if folder == 'clt4/home/clt4/pd':
            pid = name[:-5]
            return {'areaCode': 4, 'label': {'name': S.channels.get(pid, {}).get('productName', pid)},
                    'data': [self.video(p) for p in S.cat['programmes'] if p['productId'] == pid]}
        if path == 'clt4/home/clt4/zb/index.json':
            groups = sorted({c['group'] for c in lives})
            return {'areaCode': 0, 'tabs': [{'name': '全部', 'type': 34, 'path': 'clt4/home/clt4/zb/all.json'}] + [
                {'name': g, 'type': 34, 'path': 'clt4/home/clt4/zb/g%d.json' % i} for i, g in enumerate(groups)]}
        if folder == 'clt4/home/clt4/zb' and re.match(r'(all|g\d+)\.json$', name):
            groups = sorted({c['group'] for c in lives})
            g = groups[int(name[1:-5])] if name[0] == 'g' and int(name[1:-5]) < len(groups) else name[:-5]
            return {'areaCode': 73, 'data': [self.live_item(c) for c in lives if g in ('all', c['group'])]}
        if path == 'clt4/home/clt4/hd/hd201311/index.json':
            evs = list(S.events.values())
            return {'areaCode': 51, 'tabs': [
                {'name': '热门活动', 'data': [self.event_item(e) for e in evs]},
                {'name': '中奖名单', 'data': [dict(self.event_item(e), title='%s %s %s' % (e['title'], w['mobile'], w['prizeName']))
                                          for e in evs for w in e['winners']]}]}
        m = re.match(r'(e|rule)(\w+)\.json$', name)
        if folder == 'clt4/home/clt4/hd' and m and m.group(2) in S.events:
            e = S.events[m.group(2)]
            it = self.event_item(e)
            return {'areaCode': 51, 'data': [it], 'introduce': e['introduce'], 'title': e['title']}
        if folder.startswith('clt4/home/clt4/zx'):
            return self.news_page(path, name)
        return None

    def news_page(self, path, name):
        tabs = []
        for p in self.store.cat['programmes']:
            if p.get('tab') and p['tab'] not in tabs:
                tabs.append(p['tab'])
        if name == 'index.json':
            return {'data': [{'path': 'clt4/home/clt4/zx/tabs.json', 'index': 0}]}
        if name == 'tabs.json':
            titles = [{'title': t, 'name': t, 'clickType': 1, 'clickParam': 'categoryId=5&tab=%s' % t} for t in tabs]
            titles.append({'title': '专题', 'name': '专题', 'clickType': 3, 'clickParam': 'clt4/home/clt4/zx/pages.json'})
            return {'data': titles, 'titleInfo': titles}
        if name == 'pages.json':
            return {'data': [dict(self.video(p), pageType=1, path='') for p in self.store.cat['programmes']
                             if p['categoryId'] == '5']}
        return None

    # -------------------------------------------------------- gateway (ac + f)
    def gateway(self):
        f, ac = self.p('f'), self.p('ac')
        fn = GATEWAY.get(f) or GATEWAY.get(f.lower())
        if not fn:
            return self.err(404, 'stand-in has no function ac=%s f=%s' % (ac, f))
        return fn(self)

    # --- account
    def user_bean(self, u, token=''):
        info = {'uid': u['uid'], 'nickName': u['nickName'], 'nickname': u['nickName'], 'mobile': u.get('mobile', ''),
                'phone': u.get('mobile', ''), 'email': u.get('email', ''), 'userName': u.get('account', ''),
                'bind': '1' if u.get('mobile') else '0', 'phoneStatus': '1' if u.get('mobile') else '0',
                'ifBilled': 1 if u.get('mobile') else 0, 'token': token}     # a phone account can be billed
        return dict(info, info=info)

    def device_login(self):
        S = self.store
        if self.p(*PASSWORD):
            return self.password_login()
        token = self.p('token')
        if token not in S.tokens:
            token = 'tk' + hashlib.md5(('%s%s%s' % (time.time(), S.next_id(), self.p('devid', 'imsiid')))
                                       .encode()).hexdigest()[:24]
            S.tokens[token] = None
        u = S.users.get(S.tokens[token])
        res = self.ok(None, token=token, uid='')
        if u:
            res.update(self.user_bean(u, token))
            res['data'] = res['info']
        return res

    def initial_sdk(self):
        res, appid = self.device_login(), self.p('appid', default='YOUR_APP_ID')
        emp = {'aaa': 'https://auth.stand-in.example', 'appId': appid, 'empAppId': 'EMP' + appid,
               'empAppName': 'stand-in', 'empSecret': hashlib.md5(appid.encode()).hexdigest()[:16]}
        res['info'] = res['data'] = emp
        return res

    def password_login(self):
        S = self.store
        account = self.p('uname', 'phone', 'mobile', 'accountNo', 'username', 'userName', 'account', 'email')
        u = S.find_user(account)
        if not u:
            return self.err(1001, 'account not registered')
        if self.p(*PASSWORD) != u['password']:
            return self.err(1002, 'wrong password')
        token = self.p('token') or 'tk' + hashlib.md5(S.next_id().encode()).hexdigest()[:24]
        S.tokens[token] = u['uid']
        res = self.ok()
        res.update(self.user_bean(u, token))
        res['data'] = res['info']
        return res

    def logout(self):
        if self.p('token') in self.store.tokens:
            self.store.tokens[self.p('token')] = None
        return self.ok()

    def check_code(self, account):
        code = self.p('checkNo', 'authcode', 'authCode', 'code', 'smsCode')
        if not code or self.store.codes.get(account) != code:
            return self.err(1003, 'wrong verification code')

    def register(self):
        S = self.store
        account = self.p('accountNo', 'phone', 'mobile', 'email', 'uname', 'username')
        if not account or not self.p(*PASSWORD):
            return self.err(1004, 'account and password needed')
        if S.find_user(account):
            u = S.find_user(account)
            return dict(self.err(REGISTERED, 'already registered'), info=self.user_bean(u)['info'])
        mail = '@' in account
        bad = not mail and self.check_code(account)     # a phone registers with the code sent to it
        if bad:
            return bad
        S.codes.pop(account, None)
        uid = S.next_id('2')
        S.users[uid] = {'uid': uid, 'account': account, 'mobile': '' if mail else account,
                        'email': account if mail else '', 'password': self.p(*PASSWORD),
                        'nickName': self.p('nickName', 'nickname') or 'user' + uid[-4:], 'paid': False}
        if self.p('token') in S.tokens:
            S.tokens[self.p('token')] = uid
        bean = self.user_bean(S.users[uid], self.p('token'))
        return self.ok(bean['info'], uid=uid, isRegister=1, nickName=bean['nickName'])

    def reset_password(self):
        S = self.store
        account = self.p('accountNo', 'phone', 'mobile', 'email', 'uname')
        u = S.find_user(account)
        if not u:
            return self.err(1001, 'account not registered')
        new = self.p('newPassword', 'password', 'pwd')
        if not new:                                 # by e-mail: the server mails a reset link
            return self.ok({'email': u.get('email', ''), 'sent': 1})
        if account not in S.codes:
            return self.err(1003, 'no verification code was sent to this account')
        bad = self.check_code(account)
        if bad:
            return bad
        u['password'] = new
        S.codes.pop(account, None)
        return self.ok()

    def modify_password(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        if self.p('password', 'oldPassword', 'oldpwd') != u['password']:
            return self.err(848, 'wrong old password')
        new = self.p('newPassword', 'newpassword', 'newPwd')
        if not 6 <= len(new) <= 16:
            return self.err(1006, 'new password must have 6 to 16 characters')
        u['password'] = new
        return self.ok()

    def modify_nickname(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        nick = self.p('nickName', 'nickname', 'name')
        if not nick:
            return self.err(1007, 'nickname needed')
        u['nickName'] = nick
        return self.ok(self.user_bean(u)['info'], nickName=nick, nickname=nick)

    def query_user(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        bean = self.user_bean(u, self.p('token'))
        res = self.ok(bean['info'], nickname=u['nickName'], nickName=u['nickName'], uid=u['uid'])
        if self.store.onekey_done.pop(self.p('token'), 0) == REGISTERED:   # one-key register of a known phone
            res.update(code=REGISTERED, msg='already registered')
        return res

    def send_sms(self):
        account = self.p('phone', 'smsContent', 'mobile', 'uname', 'accountNo')
        if not account:
            return self.err(1008, 'phone needed')
        self.store.codes[account] = '%06d' % random.randrange(1000000)     # a fresh code for each request
        return self.ok({'phone': account}, replyContent='sent', smsDownCode='sent')

    def sms_config(self):
        S = self.store
        if self.p('token') in S.tokens and self.p('token') not in S.onekey:
            S.onekey.append(self.p('token'))
        return self.ok({'spno': S.settings['smsPort'], 'spon': S.settings['smsPort'], 'businessCode': 'ZC', 'period': 5,
                        'repeatTotal': 6, 'mnc': 3})

    def sms_upstream(self):
        """A one-key registration SMS reached the service number: create (or find) the sender's
        account and log in the devices that asked for the SMS configuration."""
        S = self.store
        phone = self.p('from', 'phone')
        if not phone:
            return self.err(1008, 'from needed')
        u, code = S.find_user(phone), REGISTERED
        if not u:
            uid, code = S.next_id('2'), 0
            u = S.users[uid] = {'uid': uid, 'account': phone, 'mobile': phone, 'email': '', 'paid': False,
                                'password': hashlib.md5(phone.encode()).hexdigest()[:8], 'nickName': 'user' + phone[-4:]}
        for t in S.onekey:
            S.tokens[t] = u['uid']
            S.onekey_done[t] = code
        S.onekey = []
        return self.ok({'uid': u['uid']})

    # --- entitlement and orders (billing stays unpaid)
    def content_product(self):
        cid = self.p('contentId', 'contentid', 'liveid', 'liveId')
        p = self.store.progs.get(cid) or self.store.live.get(cid) or {}
        return cid, self.p('productId', 'productid') or p.get('productId', '')

    def entitled(self, cid, pid):
        S, u = self.store, self.user()
        free_live = self.p('freeliveId', 'freeLiveId')
        if S.free(pid) or (u and u['paid']):
            return True
        return bool(free_live) and S.live.get(cid, {}).get('freeLiveId') == free_live   # a free id opens its own channel

    def auth(self):
        if self.p('purchaseType'):                  # checkAuth with a chosen product: the order check
            return self.order()
        cid, pid = self.content_product()
        if self.entitled(cid, pid):
            return self.ok({'contentId': cid, 'productId': pid}, orderType=0, monthPayMode=3, ppvPayMode=1)
        S = self.store
        prods = [S.products[pid]] if pid in S.products else []
        prods += [p for p in S.products.values() if p['purchaseType'] == 0 and p not in prods and p['productId'] == '1000000095']
        return {'code': NOT_ENTITLED, 'msg': 'not entitled: order needed', 'orderType': 1, 'monthPayMode': 3,
                'ppvPayMode': 3, 'ccg': {'isCCG': 0, 'title': '', 'introduce': '', 'price': 0},
                'Products': [{'productID': p['productId'], 'productId': p['productId'], 'productName': p['productName'],
                              'productDesc': p['productDesc'], 'fee': p['fee'], 'purchaseType': p['purchaseType'],
                              'secondConfirm': 0, 'empProductId': 'E' + p['productId']} for p in prods]}

    def order(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        cid, pid = self.content_product()
        if not u['paid']:
            return self.err(PAY_NEEDED, 'payment needed')
        prod = self.store.products.get(pid, {'productName': pid, 'fee': 0, 'purchaseType': 0})
        sub = self.store.next_id('S')
        now = datetime.now()
        self.store.orders.setdefault(u['uid'], []).append({
            'subId': sub, 'productId': pid, 'productName': prod['productName'], 'contentId': cid,
            'purchaseType': self.num('purchaseType', default=prod['purchaseType']), 'fee': prod['fee'],
            'payMode': 1, 'payModeName': '话费', 'pstart': now.strftime(FMT),
            'pend': (now + timedelta(days=30)).strftime(FMT), 'unsubscribed': 0, 'unsubscribedTime': ''})
        return self.ok({'subId': sub}, subId=sub, out_trade_no=sub, sign='stand-in')

    def pay_order(self):
        """alipayPay / weChatPay: a trade for the Alipay or WeChat stand-in to pay; it entitles nothing."""
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        cid, pid = self.content_product()
        trade = self.store.next_id('T')
        return self.ok({'orderInfo': 'out_trade_no="%s"&subject="%s"&total_fee="%s"&sign="stand-in"' % (trade, pid, self.p('amount')),
                        'partnerId': 'stand-in', 'prepayId': trade, 'package': 'Sign=WXPay', 'nonceStr': trade,
                        'timeStamp': str(int(time.time())), 'sign': 'stand-in'})

    def orders(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        return self.ok(self.store.orders.get(u['uid'], []))

    def unsubscribe(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        for o in self.store.orders.get(u['uid'], []):
            if o['subId'] == self.p('subId') or (not self.p('subId') and o['productId'] == self.p('productId')):
                o.update(unsubscribed=1, unsubscribedTime=datetime.now().strftime(FMT))
                return self.ok()
        return self.err(1009, 'no such order')

    # --- album subscriptions (follow a channel's updates): subscribed list, recommended list
    def subscriptions(self):
        u, S = self.user(), self.store
        mine = S.subs.get(u['uid'], set()) if u else set()
        mine_wanted = self.p('f') == 'getSubscribeInfo'         # getSubscribeList: the others, to recommend
        return self.ok([{'productId': pid, 'productName': c['productName'], 'description': c['productName'] + '更新',
                         'imgPath': self.img(pid), 'subtoal': len([s for s in S.subs.values() if pid in s]),   # its subscribers
                         'type': 1 if pid in mine else 0}
                        for pid, c in S.channels.items() if (pid in mine) == mine_wanted])

    def subscribe_project(self, on):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        pid = self.p('projectid', 'productId', 'id', 'subscribeId')
        if pid not in self.store.channels:
            return self.err(1010, 'no such subscription')
        (self.store.subs.setdefault(u['uid'], set()).add if on else self.store.subs.setdefault(u['uid'], set()).discard)(pid)
        return self.ok()

    # --- programmes
    def search(self, keyword=''):
        S = self.store
        kw = keyword or self.p('keyword', 'kw', 'word')
        pid = self.p('productId', 'productid', 'ptype')
        pid = pid if pid in S.channels or S.free(pid) else ''           # "全部", 0 or a play type: no filter
        series = self.p('contentid', 'seriesId', 'seriesid')
        rows = [p for p in S.progs.values() if not p.get('seriesId')]
        if series:
            rows = sorted([p for p in S.progs.values() if p.get('seriesId') == series], key=lambda p: p['episode'])
        if pid:
            rows = [p for p in rows if p['productId'] == pid]
        for k in ('categoryId', 'contentType', 'tab', 'region'):
            if self.p(k) and not (k == 'contentType' and self.p(k) == '0'):    # contentType 0: any
                rows = [p for p in rows if str(p.get(k)) == self.p(k)]
        if kw:
            rows = [p for p in rows if any(kw.lower() in str(p.get(k, '')).lower()
                                           for k in ('title', 'cast', 'director', 'tags', 'description'))]
        order = self.p('orderby', 'order', 'sort')
        if order in ('playcount', 'hot', '2'):
            rows.sort(key=lambda p: -p['playCount'])
        elif order in ('createtime', 'latest', 'new', '1', '5') and not series:
            rows.sort(key=lambda p: p['createtime'], reverse=True)
        size, page = max(self.num('psize', 'pageSize', 'pagesize', 'rows', 'size', default=20), 1), \
            max(self.num('pno', 'pageNo', 'page', 'pageNum', default=1), 1)
        data = [self.video(p) for p in rows[(page - 1) * size:page * size]]
        point = data[:1] if kw and page == 1 and not series else []
        return self.ok({'total': len(rows), 'data': data, 'point': point, 'page': page, 'size': size})

    def hotword(self):
        kw = self.p('keyword', 'word', 'kw').lower()
        words = []
        for w in self.store.cat['hotWords'] + [p['title'] for p in self.store.cat['programmes']]:
            if w.lower().startswith(kw) and w not in words:
                words.append(w)
        return self.ok([{'word': w, 'keyword': w} for w in words[:max(self.num('psize', 'size', default=10), 1)]])

    def pinfo(self):
        p = self.store.progs.get(self.p('contentid', 'contentId', 'pointkey', 'id'))
        if not p:
            return self.err(1011, 'no such programme')
        v = self.video(p)
        v['content'] = p['description']
        return self.ok(v)

    def related(self):
        S = self.store
        p = S.progs.get(self.p('contentid', 'contentId'))
        rows = [q for q in S.cat['programmes'] if not p or (q['categoryId'] == p['categoryId'] and q['contentId'] != p.get('seriesId', p['contentId']))]
        rows = rows or [q for q in S.cat['programmes'] if not p or q['contentId'] != p['contentId']]
        size = max(self.num('psize', 'pageSize', default=6), 1)
        return self.ok({'total': len(rows), 'data': [self.video(q) for q in rows[:size]]})

    def play_urls(self, cid, live=False):
        return [{'qualityId': q, 'qualityid': q, 'resolution': name, 'playUrl': '%s/media/%s_%s.mp4' % (self.base, quote(cid), q),
                 'length': 0 if live else self.store.progs.get(cid, {}).get('length', 0)} for q, name in QUALITIES]

    def play_info(self):
        S = self.store
        f = self.p('f')
        cid = self.p('liveid', 'liveId') if f in ('mobileLivePlayInfo', 'mobileScheduleInfo') else ''
        cid = cid or self.p('contentid', 'contentId', 'programId', 'pointkey', 'id')
        p, c = S.progs.get(cid), S.live.get(cid)
        if not p and not c:
            return self.err(1011, 'no such programme')
        if not self.entitled(cid, (p or c)['productId']):
            return self.err(NOT_ENTITLED, 'not entitled: order needed')
        title = p['title'] if p else c['title']
        ad = [{'productId': (p or c)['productId'], 'adPic': self.img('ad-' + cid), 'adUrl': '%s/web/ad.html' % self.base,
               'adTime': '5', 'pausePic': self.img('pause-' + cid), 'pauseUrl': '%s/web/pause.html' % self.base, 'pauseTime': '5'}]
        if self.p('plat') == '1':
            ad = []  # the push's play info (plat 1): the app hands it to the TV only when it has no pre-roll
        return self.ok({'title': title, 'videos': self.play_urls(cid, bool(c)), 'playLimit': False, 'playLimitDesc': '',
                        'headTime': 0, 'tailTime': 0, 'tags': p.get('tags', '') if p else '', 'plotAspects': [], 'ad': ad, 'path': '',
                        'playseek': self.p('playseek')})

    def download_info(self):
        cid = self.p('contentid', 'contentId', 'videoId', 'id')
        p = self.store.progs.get(cid)
        if not p:
            return self.err(1011, 'no such programme')
        if not self.entitled(cid, p['productId']):
            return self.err(NOT_ENTITLED, 'not entitled: order needed')
        res = {}
        for q in self.play_urls(cid):
            res[q['resolution']] = res[ALIASES[q['resolution']]] = q
        return self.ok({'title': p['title'], 'resolutions': res})

    # --- live
    def live_ids(self):
        ids = self.p('liveid', 'liveids', 'liveIds', 'liveId', 'contentIds', 'contentids', 'ids')
        return [i for i in re.split(r'[,|]', ids) if i in self.store.live] if ids else list(self.store.live)

    @staticmethod
    def day(text):
        digits = re.sub(r'\D', '', text or '')
        for fmt, n in (('%Y%m%d%H%M%S', 14), ('%Y%m%d%H%M', 12), ('%Y%m%d', 8)):
            if len(digits) >= n:
                return datetime.strptime(digits[:n], fmt), n > 8
        return datetime.now(), False

    def schedule_call(self):
        ids = self.live_ids()
        if not ids:
            return self.err(1012, 'no such live channel')
        at, exact = self.day(self.p('date', 'livetime', 'startTime', 'starttime'))
        c = self.store.live[ids[0]]
        if exact or self.p('f') == 'liveProgramInfo':
            return self.ok(self.now_on(c, at))
        return self.ok(self.schedule(c, at))

    def now_program(self):
        return self.ok([self.now_on(self.store.live[i]) for i in self.live_ids()])

    # --- favourites and history (per user)
    def fav_list(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        ftype = self.p('type', 'contentType', 'favType')
        rows = [f for f in self.store.favs.get(u['uid'], []) if not ftype or f['type'] == ftype]
        size, page = max(self.num('psize', 'pageSize', default=10), 1), max(self.num('pno', 'pageNo', default=1), 1)
        return self.ok({'total': len(rows), 'data': rows[(page - 1) * size:page * size]})

    def fav_add(self):
        u, S = self.user(), self.store
        if not u:
            return self.err(1005, 'not logged in')
        cid = self.p('contentid', 'contentId', 'id')
        p, c = S.progs.get(cid), S.live.get(cid)
        if not p and not c:
            return self.err(1011, 'no such programme')
        favs = S.favs.setdefault(u['uid'], [])
        if any(f['contentId'] == cid for f in favs):
            return self.err(1013, 'already a favourite')
        ftype = self.p('type', 'contentType') or ('3' if c else '1')
        bean = self.video(p) if p else self.live_item(c)
        bean.update(type=ftype, contentType=ftype, time=datetime.now().strftime(FMT),
                    himgM7=bean['cover'], himgM4=bean['cover'], length=bean.get('length', 0), plats=32,
                    path=self.p('contentPath', 'path', 'endTime'))
        favs.insert(0, bean)
        return self.ok()

    def fav_del(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        ids = set(re.split(r'[,|]', self.p('contentids', 'contentIds', 'contentid', 'contentId', 'ids')))
        favs = self.store.favs.get(u['uid'], [])
        self.store.favs[u['uid']] = [f for f in favs if ids != {''} and f['contentId'] not in ids]
        return self.ok({'deleted': len(favs) - len(self.store.favs[u['uid']])})

    def history_add(self):
        u, S = self.user(), self.store
        if not u:
            return self.err(1005, 'not logged in')
        cid = self.p('contentid', 'contentId', 'contentIds', 'programId')
        p, c = S.progs.get(cid), S.live.get(cid)
        if not p and not c:
            return self.err(1011, 'no such programme')
        rows = [h for h in S.history.get(u['uid'], []) if h['contentId'] != cid]
        rows.insert(0, {'contentId': cid, 'contentName': (p or c)['title'], 'title': (p or c)['title'],
                        'contentType': self.p('contentType', 'ptype', default='2' if c else '1'),
                        'parentContentid': self.p('parentContentid', 'parentIds', 'seriesId'),
                        'himgM7': self.img(cid), 'cover': self.img(cid), 'length': p['length'] if p else 0,
                        'playedtime': self.num('playedtime', 'playTime', 'seconds', 'indexid'),
                        'time': datetime.now().strftime(FMT), 'clickType': 0,
                        'clickParam': DETAIL_PARAM.get(p['contentType'], '6') if p else '1'})
        S.history[u['uid']] = rows
        return self.ok()

    def history_list(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        return self.ok(self.store.history.get(u['uid'], []))

    def history_del(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        ids = [i for i in re.split(r'[,|]', self.p('contentids', 'contentIds', 'contentid', 'contentId', 'programId')) if i]
        dtype = self.p('dtype', 'type', 'contentType')
        rows = self.store.history.get(u['uid'], [])
        self.store.history[u['uid']] = [h for h in rows if not (
            (ids and h['contentId'] in ids) or (not ids and (not dtype or dtype == '0' or h['contentType'] == dtype)))]
        return self.ok({'deleted': len(rows) - len(self.store.history[u['uid']])})

    def played_time(self):
        u = self.user()
        ids = set(re.split(r'[,|]', self.p('contentIds', 'contentids', 'contentid', 'contentId', 'programId')))
        rows = self.store.history.get(u['uid'], []) if u else []
        return self.ok([{'contentId': h['contentId'], 'playedtime': h['playedtime']} for h in rows if h['contentId'] in ids]
                       or [{'contentId': i, 'playedtime': 0} for i in ids if i])

    # --- comments, likes, votes, events
    def comment_list(self):
        rid = self.p('rid', 'contentId', 'contentid', 'id')
        rows = self.store.comments.get(rid, [])
        size = max(self.num('psize', 'limit', 'size', 'pageSize', default=10), 1)
        page = max(self.num('page', 'pno', default=1), 1)
        if self.p('start', 'startId').isdigit() and not self.p('page', 'pno'):
            page = self.num('start', 'startId') // size + 1
        parents = [c for c in rows if c['sort'] == 9999]
        shown = []
        for c in parents[(page - 1) * size:page * size]:
            shown.append(c)
            shown += [r for r in rows if r['parentID'] == c['id']]
        info = {'total': len(parents), 'size': len(shown), 'page': page,
                'pagetotal': (len(parents) + size - 1) // size, 'data': shown}
        return self.ok(info, commentList=info)

    def comment_add(self):
        u, S = self.user(), self.store
        if not u:
            return self.err(1005, 'not logged in')
        rid = self.p('rid', 'contentId', 'contentid', 'id')
        text = self.p('comment', 'content', 'text')
        if not rid or not text:
            return self.err(1014, 'comment and target needed')
        parent = self.p('parentId', 'parentID')
        rows = S.comments.setdefault(rid, [])
        par = next((c for c in rows if c['id'] == parent), None)
        c = {'id': S.next_id('C'), 'comment': text, 'userName': u['nickName'], 'createTime': datetime.now().strftime(FMT),
             'level': 2 if par else 1, 'sort': 0 if par else 9999, 'parentID': parent if par else '', 'reply': text if par else '',
             'replyer': u['nickName'] if par else '', 'RName': self.p('rname', 'title') or rid, 'rName': self.p('rname') or rid,
             'score': self.p('score')}
        rows.insert(0, c) if not par else rows.append(c)
        return self.ok(c, commentList={'total': len([r for r in rows if r['sort'] == 9999]), 'data': [c]})

    def score(self):  # the detail page's score (0-10) for a programme, sent as the comment
        u, rid, score = self.user(), self.p('rid'), self.p('comment')
        if not u:
            return self.err(917, 'not logged in')
        if rid not in self.store.progs or not score.isdigit() or int(score) > 10:
            return self.err(1014, 'programme and score needed')
        self.store.scores.setdefault(rid, {})[u['uid']] = int(score)
        return self.ok({'averageScoreValue': self.average(self.store.progs[rid])})

    def average(self, p):  # the catalogue's score stands for the earlier ratings, counted as one
        rated = [p.get('score', 0)] + list(self.store.scores.get(p['contentId'], {}).values())
        return round(sum(rated) / len(rated), 1)

    def spit(self, kind=None):
        cid = self.p('contentId', 'contentid', 'pid', 'id')
        s = self.store.spits.setdefault(cid, {'pid': cid, 'topcount': 0, 'downcount': 0})
        if kind:
            s[kind] += 1
            return self.ok(dict(s))
        return self.ok([dict(s)])

    def vote_info(self):
        e = self.store.events.get(self.p('activityid', 'activityId'))
        if not e:
            return self.err(1015, 'no such activity')
        counts = self.store.votes.get(e['activityId'], {})
        answers = [{'id': str(i + 1), 'questionID': e['activityId'] + '1', 'answer': a, 'content': a,
                    'answerPic': self.img(a), 'selectCount': counts.get(str(i + 1), 0)} for i, a in enumerate(e['answers'])]
        return self.ok([{'type': e['voteType'], 'question': e['question'], 'questionID': e['activityId'] + '1',
                         'anwserList': answers, 'answerList': answers}])

    def vote(self):
        S, u = self.store, self.user()
        e = S.events.get(self.p('activityid', 'activityId'))
        if not e:
            return self.err(1015, 'no such activity')
        if datetime.now().strftime(FMT) > e['endTime']:
            return self.err(1016, 'activity has ended')
        info = self.p('voteinfo', 'answer', 'answerId')
        ids = re.findall(r'\d+', info)
        ids = [i for i in ids if 1 <= int(i) <= len(e['answers'])][-1:] if ids else []
        if not ids:
            return self.err(1017, 'vote for one of the answers')
        voter = (u or {}).get('uid') or self.p('token') or self.client_address[0]
        key = (e['activityId'], voter, datetime.now().strftime('%Y%m%d'))
        if key in S.voted:
            return self.err(1018, 'already voted today')
        S.voted.add(key)
        counts = S.votes.setdefault(e['activityId'], {})
        counts[ids[0]] = counts.get(ids[0], 0) + 1
        return self.ok({'selectCount': counts[ids[0]], 'id': ids[0]})

    def activity_info(self):
        e = self.store.events.get(self.p('activityid', 'activityId'))
        if not e:
            return self.err(1015, 'no such activity')
        now = datetime.now().strftime(FMT)
        info = {'atype': e['voteType'], 'beanCount': e['beanCount'], 'code': e['activityId'], 'dayMaxCount': 1,
                'endTime': e['endTime'], 'id': int(e['activityId']), 'interval': 0, 'introduce': e['introduce'],
                'maxCount': 100, 'name': e['title'], 'plat': 32, 'remark': '', 'startTime': e['startTime'],
                'status': 1 if e['startTime'] <= now <= e['endTime'] else 0, 'type': e['voteType'],
                'noteinfoResult': {'adinfo': {'productId': '', 'adPic': self.img('ad' + e['activityId']),
                                              'adUrl': '%s/web/event%s.html' % (self.base, e['activityId']), 'adTime': '5',
                                              'pausePic': '', 'pauseUrl': '', 'pauseTime': ''},
                                   'noteinfo': {'id': int(e['activityId']), 'name': e['title'],
                                                'cover': self.img('event' + e['activityId']), 'clickType': 0, 'clickParam': ''}}}
        return self.ok(info)

    def rule(self):
        e = self.store.events.get(self.p('activityid', 'activityId'))
        return self.ok({'introduce': e['introduce'], 'title': e['title']}) if e else self.err(1015, 'no such activity')

    def winners(self, aid, page=1, size=10):
        e = self.store.events.get(aid)
        if not e:
            return self.err(1015, 'no such activity')
        rows = e['winners'][(max(page, 1) - 1) * size:max(page, 1) * size]
        return self.ok({'total': len(e['winners']), 'dataList': rows, 'data': rows})

    def lottery(self):
        e = self.store.events.get(self.p('activityid', 'activityId'))
        if not e:
            return self.err(1015, 'no such activity')
        prizes = sorted({w['prizeName'] for w in e['winners']})
        if self.p('f') == 'getAllPrizeSet':
            return self.ok([{'prizeid': str(i + 1), 'name': n, 'level': i + 1} for i, n in enumerate(prizes)])
        return self.ok({'win': 0, 'prizeName': '', 'msg': 'no prize this time'})

    def sign_up(self):
        e = self.store.events.get(self.p('activityid', 'activityId'))
        if not e:
            return self.err(1015, 'no such activity')
        if not e['isSign']:
            return self.err(1019, 'this activity takes no sign-ups')
        if not self.p('realname') or not self.p('tel'):
            return self.err(1020, 'name and phone needed')
        self.store.signups.append(dict(self.q, activityid=e['activityId']))
        return self.ok({'count': len([s for s in self.store.signups if s['activityid'] == e['activityId']])})

    # --- other gateway functions
    def json_path(self):
        S = self.store
        return self.ok({'imagelist': {'srclist': [self.img(s) for s in S.settings['splash']], 'srcList': [self.img(s) for s in S.settings['splash']],
                                      'start': '2024-01-01 00:00:00', 'end': S.settings['splashEnd']},
                        'RoundTime': S.settings['roundTime'], 'roundTime': S.settings['roundTime'], 'phoneNum': S.settings['phoneNum'],
                        'path': 'clt4/home/clt4/sy/index.json'})

    def update_app(self):
        up = self.store.cat['update']

        def ver(s):
            return tuple(int(x) for x in re.findall(r'\d+', s or '0'))
        mine = self.p('version', 'ver', 'versionName', 'appVersion')
        state = 0 if mine and ver(mine) >= ver(up['version']) else (2 if mine and ver(mine) < ver(up['minVersion']) else 1)
        bean = dict(up, appName=up['appname'], path='%s/media/update-%s.apk' % (self.base, up['version']),
                    isupdate=state, updatemodel=state, updateType=state, needUpdate=state > 0,
                    requiredUpdate=state == 2, optionalUpdate=state == 1)
        return self.ok({'list': [bean]})

    def notice(self):
        msgs = self.store.cat['notices']
        return self.ok({'notice': 1 if msgs else 0, 'noticeMsg': msgs})

    def index(self):
        path = self.p('path')
        return self.page(path) if path else self.page('clt4/home/clt4/sy/index.json')

    def feedback(self):
        text = self.p('content', 'question', 'errorInfo', 'text', 'data', 'action')
        if not text:
            return self.err(1021, 'nothing to send')
        self.store.feedback.append(dict(self.q, time=datetime.now().strftime(FMT)))
        return self.ok({'count': len(self.store.feedback)}, content_id=str(len(self.store.feedback)), result=0)

    def push_messages(self):
        S = self.store
        return self.ok([{'id': i + 1, 'pushId': 'P%d' % (i + 1), 'title': '系统通知', 'description': m, 'type': 1,
                         'clickType': 0, 'clickParam': '', 'time': datetime.now().strftime(FMT)}
                        for i, m in enumerate(S.cat['notices'])])

    def reminder(self):
        cid, title = self.p('liveid', 'contentId', 'contentid'), self.p('title', 'name')
        if cid not in self.store.live or not title:
            return self.err(1012, 'no such live programme')
        on = self.p('remindFlag', 'flag', default='1') != '0'
        mine = self.store.reminders.setdefault(self.reminder_key(), set())
        (mine.add if on else mine.discard)((cid, title))
        return self.ok({'liveid': cid, 'title': title, 'remindFlag': '1' if on else '0'})

    def reminder_key(self):
        u = self.user()
        return u['uid'] if u else self.p('token')

    def gold(self):
        u = self.user()
        if not u:
            return self.err(1005, 'not logged in')
        f, log = self.p('f'), self.store.gold.setdefault(u['uid'], [])      # the user's gold entries, newest last
        if f in ('redUserInfo', 'queryRedUserInfo'):
            return self.ok({'accBooks': [{'initBalance': sum(e['beanCount'] for e in log), 'status': 2, 'endDate': '2099-12-31 23:59:59'}]})
        if f in ('getInviteCode', 'toObtainInviteCode'):
            return self.ok({'inviteCode': 'INV' + u['uid']}, inviteCode='INV' + u['uid'])
        if f == 'redTopUp':                         # an invitation code credits its red packet to the invited user
            inviter = self.store.users.get(self.p('inviteCode')[3:])
            if not inviter or inviter is u or any(e['name'] == '邀请红包' for e in log):
                return self.err(1011, 'invite code not valid')
            now = datetime.now()
            e = self.store.next_id('G')
            log.append({'id': e, 'streamingNo': e, 'name': '邀请红包', 'beanCount': 100, 'money': '1',
                        'createTime': now.strftime(FMT), 'timestamp': str(int(now.timestamp() * 1000))})
            return self.ok()
        if f == 'queryRedAccountDetail':            # the latest entry of the range, as the bean's own fields
            rows = [e for e in log if self.p('begintime') <= e['createTime'] <= self.p('endtime', default='9')]
            return dict(self.ok(), **({k: rows[-1][k] for k in ('streamingNo', 'money', 'timestamp')} if rows else {}))
        size = self.num('psize', default=20)
        return self.ok(log[::-1][(self.num('pno', default=1) - 1) * size:][:size], total=len(log))

    # --- poster ("movie book") service and image upload
    def poster(self, ep):
        S, mb = self.store, self.store.cat['moviebook']

        def temp(t):
            return dict(t, contentId=t['temp_id'], template_id=t['temp_id'], template_name=t['title'], imgM7=self.img(t['temp_id']),
                        playUrl='%s/media/%s.mp4' % (self.base, t['temp_id']))
        temps = [temp(t) for t in mb['templates']]
        if ep == 'telecom-start':
            tuid = self.p('tuid') or 'guest'
            return self.ok({'uid': 'mb-' + hashlib.md5(tuid.encode()).hexdigest()[:10], 'tuid': tuid})
        if ep == 'type-list':
            return self.ok(mb['types'])
        if ep in ('type-temp-list', 'pop-temp-list', 'search-temp-list', 'relate-temp-list'):
            rows = temps
            if self.p('type_id', 'template_type_id'):
                rows = [t for t in rows if t['template_type_id'] == self.p('type_id', 'template_type_id')]
            if self.p('key'):
                rows = [t for t in rows if self.p('key') in t['title'] + t['description']]
            if ep == 'pop-temp-list' or self.p('type') == 'click':
                rows = sorted(rows, key=lambda t: -t['click'])
            return self.ok({'total': len(rows), 'data': rows})
        if ep == 'temp-info':
            t = next((t for t in temps if t['temp_id'] == self.p('temp_id', 'template_id', 'tid')), None)
            return self.ok(t) if t else self.err(1022, 'no such template')
        if ep in ('my-workorder-list', 'square-workorder-list'):
            rows = [w for w in S.works if ep == 'square-workorder-list' and w['private'] == '1' or
                    ep == 'my-workorder-list' and w['uid'] == self.p('uid', 'user_id')]
            return self.ok({'total': len(rows), 'data': rows})
        if ep == 'workorder-info':
            w = next((w for w in S.works if w['wid'] == self.p('wid')), None)
            return self.ok(w) if w else self.err(1022, 'no such work')
        return self.err(404, 'poster service has no ' + ep)

    def upload(self):
        if not self.body:
            return self.err(1023, 'empty upload')
        wid = self.store.next_id('W')
        self.store.works.insert(0, {'wid': wid, 'uid': self.p('uid'), 'tid': self.p('tid'), 'work_order_name': self.p('name'),
                                    'work_order_title': self.p('title'), 'title': self.p('title'), 'imgM7': self.img(wid),
                                    'private': self.p('private', default='1'), 'size': len(self.body),
                                    'playUrl': '%s/media/%s.mp4' % (self.base, wid)})
        return {'code': 2000, 'msg': 'upload ok', 'info': {'wid': wid, 'size': len(self.body)}}


GATEWAY = {
    # account
    'clientLoginByToken': Handler.device_login, 'login': Handler.device_login, 'mobilelogin': Handler.device_login,
    'mobilelogin_v2': Handler.device_login, 'getUserInfo': Handler.device_login, 'initialSDK': Handler.initial_sdk,
    'userlogin': Handler.password_login, 'getInfoByUID': Handler.password_login, 'userloginout': Handler.logout,
    'userRegister': Handler.register, 'resetUserPwd': Handler.reset_password, 'modifyUserPwd': Handler.modify_password,
    'modifyNickName': Handler.modify_nickname, 'queryUserInfo': Handler.query_user, 'getUserDetail': Handler.query_user,
    'sendMsg': Handler.send_sms, 'getSmsConfirmCode': Handler.send_sms, 'checkIMSI': Handler.query_user,
    'getSmsRegConfig': Handler.sms_config,
    # entitlement, orders, subscriptions
    'auth': Handler.auth, 'Subscribe': Handler.order, 'subscribe': Handler.order, 'pgwTempSub': Handler.order,
    'empBmsSubscribe': Handler.order, 'subscribeCCG': Handler.order, 'alipayPay': Handler.pay_order,
    'weChatPay': Handler.pay_order, 'getUserSubscription': Handler.orders, 'unSubscribe': Handler.unsubscribe,
    'getSubscribeInfo': Handler.subscriptions, 'getSubscribeList': Handler.subscriptions,
    'toSubscribe': lambda h: h.subscribe_project(True), 'subScribe': lambda h: h.subscribe_project(False),
    # programmes
    'programSearch': Handler.search, 'keywordSearch': Handler.search, 'getHotword': Handler.hotword,
    'pinfo': Handler.pinfo, 'relatedProgram': Handler.related, 'likeProgram': Handler.related,
    'getCidsByMbcontentid': Handler.pinfo,
    'mobilePlayInfo': Handler.play_info, 'mobileLivePlayInfo': Handler.play_info,
    'mobileScheduleInfo': Handler.play_info, 'DownLoadInfo': Handler.download_info,
    'schedule': Handler.schedule_call, 'liveProgramInfo': Handler.schedule_call, 'nowProgram': Handler.now_program,
    'getLiveChannelPrograms': Handler.now_program, 'addReminder': Handler.reminder,
    # favourites and history
    'favouritelist_v2': Handler.fav_list, 'addfavourite_v2': Handler.fav_add, 'delfavourite_v2': Handler.fav_del,
    'delfavourites_v2': Handler.fav_del, 'addplayed_v2': Handler.history_add, 'playedlist_v3': Handler.history_list,
    'delplayed_v2': Handler.history_del, 'delplayeds': Handler.history_del, 'playedTime_v2': Handler.played_time,
    # comments, likes, events
    'getCommentList_v2': Handler.comment_list, 'getCommentList': Handler.comment_list,
    'getUserComment_v2': Handler.comment_list, 'addComment_v2': Handler.comment_add, 'addComment': Handler.score,
    'topdown': Handler.spit, 'top': lambda h: h.spit('topcount'), 'down': lambda h: h.spit('downcount'),
    'getActivityVoteInfo': Handler.vote_info, 'userVote': Handler.vote, 'getActivityInfo': Handler.activity_info,
    'getActivityIntroduce': Handler.rule, 'signUp': Handler.sign_up, 'lottery': Handler.lottery,
    'getAllPrizeSet': Handler.lottery,
    'getWin': lambda h: h.winners(h.p('activityid', 'activityID', 'rid'), h.num('page', 'pageNum', default=1),
                                  h.num('size', 'pageSize', default=10)),
    # config, static pages, reports
    'getIndex': Handler.index, 'getJsonPath': Handler.json_path, 'updateApp': Handler.update_app,
    'getNotice': Handler.notice, 'notice': Handler.notice, 'submitQuestion': Handler.feedback,
    'clientErrorLog': Handler.feedback, 'clientActionLog': Handler.feedback, 'pushLogCallback': lambda h: h.ok(),
    'addIntegral': lambda h: h.ok({'eventCode': h.p('eventCode')}), 'writelog': lambda h: h.ok(),
    'redUserInfo': Handler.gold, 'getInviteCode': Handler.gold, 'redTopUp': Handler.gold,
    'queryRedExchangeDetail': Handler.gold, 'queryRedAccountDetail': Handler.gold,
}


def main():
    ap = argparse.ArgumentParser(description='Stand-in for the video app backend (127.0.0.1 only).')
    ap.add_argument('--port', type=int, default=18089)
    ap.add_argument('--catalogue', default=os.path.join(HERE, 'catalogue.json'))
    args = ap.parse_args()
    with open(args.catalogue, encoding='utf-8') as f:
        Handler.store = Store(json.load(f))
    Handler.media = make_mp4()
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    server.daemon_threads = True
    print('stand-in backend on http://127.0.0.1:%d' % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
