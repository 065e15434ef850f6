#!/usr/bin/env python3
"""Stand-in renderer: a plain UPnP MediaRenderer (the TV of the push-to-TV job) for runs and tests.

Not a real device, and it plays nothing. It listens on 127.0.0.1 only: answers SSDP M-SEARCH sent
to it by unicast, serves its device description and service descriptions over HTTP, and answers the
AVTransport, RenderingControl and ConnectionManager SOAP actions, keeping its transport state, its
position (running with the clock while PLAYING, over a nominal --duration for any media) and its
volume and mute. With --notify HOST:PORT it also sends its NOTIFY ssdp:alive there at start and
every 30 s, and ssdp:byebye when stopped (SIGTERM / Ctrl-C).

    python3 stubs/renderer/renderer.py [--ssdp-port 1901] [--http-port 49152] [--notify 127.0.0.1:1902]

and run the app with -Dupnp.search.address=127.0.0.1:1901 (and -Dupnp.notify.address=127.0.0.1:1902).
Port 0 takes a free port; the "ready" line printed on start gives the ports in use.
"""
import argparse
import re
import signal
import socket
import sys
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.etree import ElementTree
from xml.sax.saxutils import escape

HOST = '127.0.0.1'
DEVICE_TYPE = 'urn:schemas-upnp-org:device:MediaRenderer:1'
IN, OUT = 'in', 'out'
# service -> action -> [(argument, direction)]
SERVICES = {
    'AVTransport': {
        'SetAVTransportURI': [('InstanceID', IN), ('CurrentURI', IN), ('CurrentURIMetaData', IN)],
        'Play': [('InstanceID', IN), ('Speed', IN)],
        'Pause': [('InstanceID', IN)],
        'Stop': [('InstanceID', IN)],
        'Seek': [('InstanceID', IN), ('Unit', IN), ('Target', IN)],
        'GetPositionInfo': [('InstanceID', IN), ('Track', OUT), ('TrackDuration', OUT), ('TrackMetaData', OUT),
                            ('TrackURI', OUT), ('RelTime', OUT), ('AbsTime', OUT), ('RelCount', OUT), ('AbsCount', OUT)],
        'GetTransportInfo': [('InstanceID', IN), ('CurrentTransportState', OUT), ('CurrentTransportStatus', OUT),
                             ('CurrentSpeed', OUT)],
        'GetMediaInfo': [('InstanceID', IN), ('NrTracks', OUT), ('MediaDuration', OUT), ('CurrentURI', OUT),
                         ('CurrentURIMetaData', OUT), ('NextURI', OUT), ('NextURIMetaData', OUT), ('PlayMedium', OUT),
                         ('RecordMedium', OUT), ('WriteStatus', OUT)],
    },
    'RenderingControl': {
        'GetVolume': [('InstanceID', IN), ('Channel', IN), ('CurrentVolume', OUT)],
        'SetVolume': [('InstanceID', IN), ('Channel', IN), ('DesiredVolume', IN)],
        'GetMute': [('InstanceID', IN), ('Channel', IN), ('CurrentMute', OUT)],
        'SetMute': [('InstanceID', IN), ('Channel', IN), ('DesiredMute', IN)],
    },
    'ConnectionManager': {
        'GetProtocolInfo': [('Source', OUT), ('Sink', OUT)],
        'GetCurrentConnectionIDs': [('ConnectionIDs', OUT)],
        'GetCurrentConnectionInfo': [('ConnectionID', IN), ('RcsID', OUT), ('AVTransportID', OUT), ('ProtocolInfo', OUT),
                                     ('PeerConnectionManager', OUT), ('PeerConnectionID', OUT), ('Direction', OUT),
                                     ('Status', OUT)],
    },
}
SINK = 'http-get:*:video/mp4:*,http-get:*:video/x-flv:*,http-get:*:application/vnd.apple.mpegurl:*,http-get:*:video/*:*'


def service_type(name):
    return 'urn:schemas-upnp-org:service:%s:1' % name


class UPnPError(Exception):
    def __init__(self, code, description):
        super().__init__(description)
        self.code, self.description = code, description


def hms(seconds):
    seconds = int(seconds)
    return '%d:%02d:%02d' % (seconds // 3600, seconds // 60 % 60, seconds % 60)


def seconds_of(target):
    m = re.fullmatch(r'\s*(\d+):(\d{1,2}):(\d{1,2})(\.\d+)?\s*', target or '')
    if not m:
        raise UPnPError(711, 'Illegal seek target')
    return int(m.group(1)) * 3600 + int(m.group(2)) * 60 + int(m.group(3))


class Renderer:
    """Play state of the one AVTransport instance ("0") and of the Master channel."""

    def __init__(self, duration):
        self.lock = threading.Lock()
        self.duration = duration
        self.uri, self.metadata = '', ''
        self.state = 'NO_MEDIA_PRESENT'
        self.base, self.since = 0.0, time.time()  # position at `since`
        self.volume, self.mute = 50, False

    def position(self):
        if self.state == 'PLAYING':
            pos = self.base + time.time() - self.since
            if pos >= self.duration:  # the end of the media: the renderer stops
                self.state, self.base = 'STOPPED', 0.0
                return 0.0
            return pos
        return self.base

    def move(self, state, base=None):
        self.base = self.position() if base is None else base
        self.since, self.state = time.time(), state

    def need_media(self):
        if not self.uri:
            raise UPnPError(701, 'Transition not available')

    def act(self, service, action, args):
        with self.lock:
            if 'InstanceID' in args and args['InstanceID'] != '0':
                raise UPnPError(718, 'Invalid InstanceID')
            return getattr(self, action)(args) or {}

    # AVTransport
    def SetAVTransportURI(self, a):
        if not a['CurrentURI'].strip():
            raise UPnPError(716, 'Resource not found')
        self.uri, self.metadata = a['CurrentURI'].strip(), a['CurrentURIMetaData']
        self.move('STOPPED', 0.0)

    def Play(self, a):
        self.need_media()
        if a['Speed'] != '1':
            raise UPnPError(717, 'Play speed not supported')
        self.move('PLAYING')

    def Pause(self, a):
        self.position()
        if self.state != 'PLAYING':
            raise UPnPError(701, 'Transition not available')
        self.move('PAUSED_PLAYBACK')

    def Stop(self, a):
        self.need_media()
        self.move('STOPPED', 0.0)

    def Seek(self, a):
        self.need_media()
        if a['Unit'] not in ('REL_TIME', 'ABS_TIME'):
            raise UPnPError(710, 'Seek mode not supported')
        target = seconds_of(a['Target'])
        if target > self.duration:
            raise UPnPError(711, 'Illegal seek target')
        self.move(self.state, float(target))

    def GetPositionInfo(self, a):
        pos = self.position()
        return {'Track': '1' if self.uri else '0', 'TrackDuration': hms(self.duration if self.uri else 0),
                'TrackMetaData': self.metadata, 'TrackURI': self.uri, 'RelTime': hms(pos), 'AbsTime': hms(pos),
                'RelCount': str(int(pos)), 'AbsCount': str(int(pos))}

    def GetTransportInfo(self, a):
        self.position()
        return {'CurrentTransportState': self.state, 'CurrentTransportStatus': 'OK', 'CurrentSpeed': '1'}

    def GetMediaInfo(self, a):
        return {'NrTracks': '1' if self.uri else '0', 'MediaDuration': hms(self.duration if self.uri else 0),
                'CurrentURI': self.uri, 'CurrentURIMetaData': self.metadata, 'NextURI': '', 'NextURIMetaData': '',
                'PlayMedium': 'NETWORK', 'RecordMedium': 'NOT_IMPLEMENTED', 'WriteStatus': 'NOT_IMPLEMENTED'}

    # RenderingControl
    def master(self, a):
        if a['Channel'] != 'Master':
            raise UPnPError(402, 'Invalid Args')

    def GetVolume(self, a):
        self.master(a)
        return {'CurrentVolume': str(self.volume)}

    def SetVolume(self, a):
        self.master(a)
        if not a['DesiredVolume'].isdigit() or int(a['DesiredVolume']) > 100:
            raise UPnPError(601, 'Argument Value Out of Range')
        self.volume = int(a['DesiredVolume'])

    def GetMute(self, a):
        self.master(a)
        return {'CurrentMute': '1' if self.mute else '0'}

    def SetMute(self, a):
        self.master(a)
        self.mute = a['DesiredMute'] in ('1', 'true', 'yes')

    # ConnectionManager
    def GetProtocolInfo(self, a):
        return {'Source': '', 'Sink': SINK}

    def GetCurrentConnectionIDs(self, a):
        return {'ConnectionIDs': '0'}

    def GetCurrentConnectionInfo(self, a):
        if a['ConnectionID'] != '0':
            raise UPnPError(706, 'Invalid connection reference')
        return {'RcsID': '0', 'AVTransportID': '0', 'ProtocolInfo': '', 'PeerConnectionManager': '',
                'PeerConnectionID': '-1', 'Direction': 'Input', 'Status': 'OK'}


def description(udn, name):
    services = ''.join(
        '<service><serviceType>%s</serviceType><serviceId>urn:upnp-org:serviceId:%s</serviceId>'
        '<SCPDURL>/%s/scpd.xml</SCPDURL><controlURL>/%s/control</controlURL><eventSubURL>/%s/event</eventSubURL>'
        '</service>' % (service_type(s), s, s, s, s) for s in SERVICES)
    return ('<?xml version="1.0"?><root xmlns="urn:schemas-upnp-org:device-1-0"><specVersion><major>1</major>'
            '<minor>0</minor></specVersion><device><deviceType>%s</deviceType><friendlyName>%s</friendlyName>'
            '<manufacturer>stand-in</manufacturer><modelName>Stand-in renderer</modelName><UDN>%s</UDN>'
            '<serviceList>%s</serviceList></device></root>' % (DEVICE_TYPE, escape(name), udn, services))


def scpd(service):
    actions, variables = '', ''
    for action, arguments in SERVICES[service].items():
        args = ''.join('<argument><name>%s</name><direction>%s</direction>'
                       '<relatedStateVariable>A_ARG_TYPE_%s</relatedStateVariable></argument>' % (n, d, n)
                       for n, d in arguments)
        actions += '<action><name>%s</name><argumentList>%s</argumentList></action>' % (action, args)
    names = sorted({n for arguments in SERVICES[service].values() for n, _ in arguments})
    variables = ''.join('<stateVariable sendEvents="no"><name>A_ARG_TYPE_%s</name><dataType>string</dataType>'
                        '</stateVariable>' % n for n in names)
    return ('<?xml version="1.0"?><scpd xmlns="urn:schemas-upnp-org:service-1-0"><specVersion><major>1</major>'
            '<minor>0</minor></specVersion><actionList>%s</actionList><serviceStateTable>%s</serviceStateTable>'
            '</scpd>' % (actions, variables))


def soap(body):
    return ('<?xml version="1.0" encoding="utf-8"?><s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" '
            's:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"><s:Body>%s</s:Body></s:Envelope>' % body)


def local(tag):
    return tag.rsplit('}', 1)[-1]


def handler_for(renderer, udn, name):
    class Handler(BaseHTTPRequestHandler):
        def reply(self, code, text):
            data = text.encode('utf-8')
            self.send_response(code)
            self.send_header('Content-Type', 'text/xml; charset="utf-8"')
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def do_GET(self):
            service = self.path.strip('/').split('/')[0]
            if self.path == '/description.xml':
                self.reply(200, description(udn, name))
            elif service in SERVICES and self.path.endswith('/scpd.xml'):
                self.reply(200, scpd(service))
            else:
                self.send_error(404)

        def do_POST(self):
            service = self.path.strip('/').split('/')[0]
            if service not in SERVICES or not self.path.endswith('/control'):
                return self.send_error(404)
            try:
                body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
                call = next(iter(next(e for e in ElementTree.fromstring(body) if local(e.tag) == 'Body')))
                action = local(call.tag)
                declared = SERVICES[service].get(action)
                if declared is None:
                    raise UPnPError(401, 'Invalid Action')
                given = {local(e.tag): e.text or '' for e in call}
                if any(n not in given for n, d in declared if d == IN):
                    raise UPnPError(402, 'Invalid Args')
                out = renderer.act(service, action, given)
                self.reply(200, soap('<u:%sResponse xmlns:u="%s">%s</u:%sResponse>' % (
                    action, service_type(service),
                    ''.join('<%s>%s</%s>' % (n, escape(out[n]), n) for n, d in declared if d == OUT), action)))
            except UPnPError as e:
                self.reply(500, soap(
                    '<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>'
                    '<UPnPError xmlns="urn:schemas-upnp-org:control-1-0"><errorCode>%d</errorCode>'
                    '<errorDescription>%s</errorDescription></UPnPError></detail></s:Fault>' % (e.code, e.description)))
            except (ElementTree.ParseError, StopIteration, ValueError):
                self.send_error(400)

        def log_message(self, fmt, *args):
            sys.stderr.write('renderer http: %s\n' % (fmt % args))

    return Handler


def targets(udn):
    """(search target, USN) pairs the renderer answers and announces."""
    pairs = [('upnp:rootdevice', udn + '::upnp:rootdevice'), (udn, udn), (DEVICE_TYPE, udn + '::' + DEVICE_TYPE)]
    return pairs + [(service_type(s), udn + '::' + service_type(s)) for s in SERVICES]


def answer_searches(sock, udn, location):
    while True:
        data, sender = sock.recvfrom(8192)
        lines = data.decode('utf-8', 'replace').split('\r\n')
        if not lines[0].startswith('M-SEARCH'):
            continue
        headers = {l.split(':', 1)[0].strip().upper(): l.split(':', 1)[1].strip() for l in lines[1:] if ':' in l}
        st = headers.get('ST', '')
        for target, usn in targets(udn):
            if st in ('ssdp:all', target):
                sock.sendto(('HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: %s\r\n'
                             'SERVER: Linux/1.0 UPnP/1.0 stand-in-renderer/1.0\r\nST: %s\r\nUSN: %s\r\n\r\n'
                             % (location, target, usn)).encode('utf-8'), sender)


def notify(sock, to, udn, location, nts):
    for target, usn in targets(udn):
        extra = 'CACHE-CONTROL: max-age=1800\r\nLOCATION: %s\r\n' % location if nts == 'ssdp:alive' else ''
        sock.sendto(('NOTIFY * HTTP/1.1\r\nHOST: %s:%d\r\n%sNT: %s\r\nNTS: %s\r\nUSN: %s\r\n\r\n'
                     % (to[0], to[1], extra, target, nts, usn)).encode('utf-8'), to)


def main():
    p = argparse.ArgumentParser(description='Stand-in UPnP MediaRenderer on 127.0.0.1')
    p.add_argument('--ssdp-port', type=int, default=1901, help='UDP port answering M-SEARCH')
    p.add_argument('--http-port', type=int, default=49152, help='HTTP port of descriptions and control')
    p.add_argument('--notify', help='HOST:PORT to send NOTIFY alive/byebye to')
    p.add_argument('--name', default='Stand-in TV', help='friendly name')
    p.add_argument('--duration', type=int, default=3600, help='nominal length of any media, seconds')
    o = p.parse_args()

    udn = 'uuid:' + str(uuid.uuid5(uuid.NAMESPACE_URL, 'stand-in-renderer:' + o.name))
    http = ThreadingHTTPServer((HOST, o.http_port), handler_for(Renderer(o.duration), udn, o.name))
    http.daemon_threads = True
    location = 'http://%s:%d/description.xml' % (HOST, http.server_address[1])
    ssdp = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    ssdp.bind((HOST, o.ssdp_port))
    threading.Thread(target=http.serve_forever, daemon=True).start()
    threading.Thread(target=answer_searches, args=(ssdp, udn, location), daemon=True).start()
    to = None
    if o.notify:
        host, port = o.notify.rsplit(':', 1)
        to = (host, int(port))

    def leave(*_):
        if to:
            notify(ssdp, to, udn, location, 'ssdp:byebye')
        sys.exit(0)

    signal.signal(signal.SIGTERM, leave)
    signal.signal(signal.SIGINT, leave)
    print('ready ssdp=%s:%d http=%d name=%s' % (HOST, ssdp.getsockname()[1], http.server_address[1], o.name), flush=True)
    while True:
        if to:
            notify(ssdp, to, udn, location, 'ssdp:alive')
        time.sleep(30)


if __name__ == '__main__':
    main()
