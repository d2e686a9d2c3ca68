#!/usr/bin/env python3
# Backend stand-in for local runs and tests: a small HTTP server on 127.0.0.1 that does the work of
# the club backend's endpoints on data loaded from seed.json (kept in memory, changed by requests).
#   Usage: python3 stubs/backend/server.py [port]   (0 or absent = a free port); prints "READY <port>".
#   App settings: -Dteamstuff.backend=http://127.0.0.1:<port>/data  -Dteamstuff.maps=http://127.0.0.1:<port>
# Seed accounts (email / password):
#   manager@club.test / manager123  Morgan Manager: manager of Riverside Rovers FC (club 1), coach in Hillside (club 2)
#   parent@club.test  / parent123   Pat Parent: parent in club 1, player in club 2
#   coach@club.test   / coach123    Casey Coach: coach in club 1
#   nobody@club.test  / nobody123   a member with no clubs
#   sign-up with newbie@club.test joins club 1 through a pending invitation; other new accounts have no clubs.
# Club 2 has the games page off. Game days are offsets from today, so the data stays valid.
# Refusal hook for tests: saves touching a "locked" seed object are refused with HTTP 500:
#   PUT /games/105 (score), POST/PUT roster entries of game 105, POST /teams/13/logo, POST /messages for team 13.
#   Game 109 has "refuse_next": 1, so its first save (score or roster entry) is refused and a retry succeeds.
# Also served without a token: GET /images/<name> (placeholder PNGs for the images the data names, and uploaded
# images) and GET /maps/api/staticmap?size=WxH&scale=&markers= (map renderer stand-in, a plain PNG).
# BACKEND_LOG=1 logs each request to stderr.
# JSON is snake_case; dates are ISO-8601 UTC like "2026-12-17T10:00:00.000+0000". Every /data call but
# POST /sessions, POST /members, POST /password/reset and GET /terms-and-conditions needs X-API-Token.
import json, os, re, secrets, struct, sys, threading, traceback, uuid, zlib
from datetime import datetime, date, time, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, unquote
from zoneinfo import ZoneInfo

UTC = timezone.utc
EMAIL_RE = re.compile(r"^[^@\s]+@[^@\s]+\.[^@\s]+$")
LOCK = threading.RLock()


class Reply(Exception):
    def __init__(self, status, body):
        self.status, self.body = status, body


def fail(status, *errors, **fields):
    raise Reply(status, fields or {"errors": list(errors)})


def iso(d):
    return d.astimezone(UTC).strftime("%Y-%m-%dT%H:%M:%S.") + "%03d+0000" % (d.microsecond // 1000) if d else None


def parse_iso(s, default=None):
    try:
        return datetime.fromisoformat(s.replace("Z", "+00:00")).astimezone(UTC)
    except (AttributeError, ValueError):
        return default


def zone(name):
    try:
        return ZoneInfo(name or "UTC")
    except Exception:
        return UTC


def day_param(s, tz):
    # A time in UTC, as the app sends the start of a day, names the day it falls on in the device's zone.
    moment = parse_iso(s) if s and "T" in s else None
    try:
        return moment.astimezone(tz).date() if moment else date.fromisoformat((s or "")[:10])
    except ValueError:
        fail(400, "invalid_date")


def png(w, h, rgb, dot=0):
    row = b"\0" + bytes(rgb) * w
    marked = bytearray(row)
    for x in range(max(0, w // 2 - dot), min(w, w // 2 + dot)):
        marked[1 + 3 * x:4 + 3 * x] = b"\xd0\x20\x20"
    raw = b"".join(bytes(marked) if dot and abs(y - h // 2) < dot else row for y in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Store:
    def __init__(self, path):
        text = open(path, encoding="utf-8").read()
        seed, self.images = json.loads(text), set(re.findall(r'"(/images/[^"]+)"', text))
        self.now = datetime.now(UTC)
        self.terms = seed["terms"]
        self.clubs = {c["id"]: c for c in seed["clubs"]}
        self.members = {m["id"]: m for m in seed["members"]}
        self.emails = seed["additional_emails"]
        self.club_ms = [{"id": "cm%d" % i, "club_id": c, "member_id": m, "member_type": t}
                        for i, (c, m, t) in enumerate(seed["club_memberships"], 1)]
        self.invitations = seed["invitations"]
        self.teams = {t["id"]: t for t in seed["teams"]}
        self.team_ms = [{"id": "tm%s-%s" % (t["id"], r[0]), "team_id": t["id"], "member_id": r[0], "member_type": r[1],
                         "player_number": (r + [None, None])[2], "position": (r + [None, None])[3]}
                        for t in seed["teams"] for r in t.pop("members")]
        self.games = {}
        for g in seed["games"]:
            club = self.clubs[self.teams[g["team_id"]]["club_id"]]
            tz = zone(club.get("timezone"))
            local = datetime.combine(datetime.now(tz).date() + timedelta(days=g.pop("day")),
                                     time.fromisoformat(g.pop("time")), tzinfo=tz)
            g.update(seed["places"][g.pop("place")], start=local.astimezone(UTC), whistle=local.replace(tzinfo=UTC),
                     created=self.now - timedelta(days=30))
            score = g.pop("score", None)
            if score:
                g.update(our_score=str(score[0]), their_score=str(score[1]), result=self.result(*score),
                         score_at=local.astimezone(UTC) + timedelta(minutes=g["minutes"]))
            self.games[g["id"]] = g
        self.roster = {r["id"]: dict(r, created=self.now, updated=self.now) for r in seed["roster_entries"]}
        self.messages = []
        for m in seed["club_messages"]:
            m["created"] = self.now + timedelta(hours=m.pop("hours"))
            m["expires"] = self.now + timedelta(days=m.pop("expires_days"))
            m["read_by"] = set(m["read_by"])
            self.messages.append(m)
        self.slots = seed["sponsor_slots"]
        self.translations = seed["translations"]
        self.team_messages, self.uploads, self.tokens, self.resets = [], {}, {}, []
        self.seq = 1000

    def next_id(self):
        self.seq += 1
        return str(self.seq)

    @staticmethod
    def result(ours, theirs):
        ours, theirs = int(ours), int(theirs)
        return "win" if ours > theirs else "lose" if ours < theirs else "draw"

    def club_type(self, club_id, member_id):
        return next((cm["member_type"] for cm in self.club_ms if cm["club_id"] == club_id and cm["member_id"] == member_id), None)

    def member_clubs(self, member_id):
        return [c for c in self.clubs.values() if self.club_type(c["id"], member_id)]

    def club_for(self, club_id, me):
        club = self.clubs.get(club_id)
        if not club or not self.club_type(club_id, me["id"]):
            fail(404, "club_not_found")
        return club

    def by_email(self, email):
        email = (email or "").strip().lower()
        return next((m for m in self.members.values() if m["email"].lower() == email), None)

    def sees(self, msg, me):
        kind = self.club_type(msg["club_id"], me["id"])
        if not kind or kind == "manager" or "everyone" in msg["to"]:
            return bool(kind)
        return (kind + "s") in msg["to"] or (kind == "parent" and "players" in msg["to"])

    def recent_messages(self, club_id, me):
        return [m for m in self.messages if m["club_id"] == club_id and m["expires"] > datetime.now(UTC) and self.sees(m, me)]

    def game_club(self, game):
        return self.teams[game["team_id"]]["club_id"]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    store = None

    def log_message(self, fmt, *args):
        if os.environ.get("BACKEND_LOG"):
            sys.stderr.write("backend: " + fmt % args + "\n")

    def do_GET(self): self.handle_any("GET")
    def do_POST(self): self.handle_any("POST")
    def do_PUT(self): self.handle_any("PUT")
    def do_DELETE(self): self.handle_any("DELETE")

    def read_body(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if not size:
                    while self.rfile.readline().strip():
                        pass
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length else b""

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_any(self, method):
        url = urlsplit(self.path)
        self.query = {k: v[0] for k, v in parse_qs(url.query).items()}
        self.body = self.read_body()
        self.host = "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
        try:
            with LOCK:
                if url.path.startswith("/data/"):
                    result = self.api(method, url.path[5:])
                elif method == "GET" and url.path.startswith("/images/"):
                    result = self.image(url.path)
                elif method == "GET" and url.path == "/maps/api/staticmap":
                    result = self.static_map()
                else:
                    fail(404, "not_found")
        except Reply as r:
            result = (r.status, r.body)
        except Exception:
            traceback.print_exc()
            result = (500, {"errors": ["server_error"]})
        self.send(*result)

    # ---- helpers -------------------------------------------------------------------------
    def json_body(self):
        try:
            body = json.loads(self.body or b"{}")
            return body if isinstance(body, dict) else {}
        except ValueError:
            fail(400, "invalid_json")

    def url(self, path):
        return self.host + path if path else None

    def member_json(self, m):
        s = self.store
        photo = s.uploads.get(("member", m["id"]), {}).get("path") or m.get("photo")
        out = {k: v for k, v in m.items() if k not in ("password", "photo", "gcm_ids")}
        out.update(profile_photo_small_url=self.url(photo), profile_photo_url=self.url(photo))
        return out

    def club_json(self, c, me):
        s = self.store
        out = {k: v for k, v in c.items() if k not in ("logo", "season")}
        out.update(logo_medium_url=self.url(c.get("logo")),
                   club_memberships=[dict(cm, active=True, member=self.member_json(s.members[cm["member_id"]]))
                                     for cm in s.club_ms if cm["club_id"] == c["id"]],
                   number_of_recent_messages=len(s.recent_messages(c["id"], me)))
        return out

    def team_json(self, t, detail=False):
        s = self.store
        logo = s.uploads.get(("team", t["id"]), {}).get("path") or t.get("logo")
        ms = [tm for tm in s.team_ms if tm["team_id"] == t["id"]]
        out = {"id": t["id"], "name": t["name"], "club_id": t["club_id"], "club_name": s.clubs[t["club_id"]]["name"],
               "logo_url": self.url(logo), "logo_small_url": self.url(logo), "number_of_members": len(ms)}
        if detail:
            out["team_memberships"] = [dict({k: v for k, v in tm.items() if v is not None}, guid=tm["id"],
                                            member=self.member_json(s.members[tm["member_id"]])) for tm in ms]
        return out

    def roster_json(self, r):
        return {"id": r["id"], "event_id": r["event_id"], "member_id": r["member_id"], "status": r["status"],
                "created_at": iso(r["created"]), "updated_at": iso(r["updated"]),
                "member": self.member_json(self.store.members[r["member_id"]])}

    def game_json(self, g, me):
        s = self.store
        team, club = s.teams[g["team_id"]], s.clubs[s.game_club(g)]
        out = {"id": g["id"], "team": self.team_json(team), "opposition": g["opposition"], "bye": False,
               "date_and_time": iso(g["start"]), "whistle_time": iso(g["whistle"]), "created_at": iso(g["created"]),
               "duration_in_seconds": g["minutes"] * 60, "timezone": club.get("timezone", "UTC"),
               "season": club["season"], "season_id": club["season"]["id"]}
        out.update({k: g[k] for k in ("location_name", "location_details", "address", "location_data")})
        if "result" in g:
            out.update(our_score=g["our_score"], their_score=g["their_score"], result=g["result"], score_current_at=iso(g["score_at"]))
        entries = [self.roster_json(r) for r in s.roster.values() if r["event_id"] == g["id"]]
        out.update(roster_entries=entries, member_roster_entries=[r for r in entries if r["member_id"] == me["id"]])
        return out

    def message_json(self, m, me):
        s = self.store
        author = s.members.get(m.get("author_id"))
        icon = (author and self.member_json(author)["profile_photo_small_url"]) or self.url(s.clubs[m["club_id"]].get("logo"))
        out = {"id": m["id"], "guid": m["guid"], "club_id": m["club_id"], "club_name": s.clubs[m["club_id"]]["name"],
               "text": m["text"], "icon": icon, "created_at": iso(m["created"]), "expires_at": iso(m["expires"]),
               "read": me["id"] in m["read_by"]}
        out.update({"send_to_" + k: k in m["to"] for k in ("everyone", "coaches", "managers", "players")})
        return out

    def refuse_locked(self, obj, what):
        if obj.get("locked"):
            fail(500, what + "_locked")
        if obj.get("refuse_next", 0) > 0:
            obj["refuse_next"] -= 1
            fail(500, what + "_busy")

    # ---- routing -----------------------------------------------------------------------
    ROUTES = [
        ("POST", r"/sessions", "login", False), ("POST", r"/members", "sign_up", False),
        ("POST", r"/password/reset", "password_reset", False), ("GET", r"/terms-and-conditions", "terms", False),
        ("GET", r"/clubs", "clubs", True), ("GET", r"/members/([^/]+)", "get_member", True),
        ("PUT", r"/members/([^/]+)", "put_member", True), ("GET", r"/members/([^/]+)/additional-emails", "additional_emails", True),
        ("POST", r"/gcm-registration-ids", "gcm_add", True), ("DELETE", r"/gcm-registration-ids/([^/]*)", "gcm_delete", True),
        ("GET", r"/translations", "translations", True), ("GET", r"/translations/([^/]+)", "translation", True),
        ("GET", r"/clubs/([^/]+)/teams", "club_teams", True), ("GET", r"/clubs/([^/]+)/teams/([^/]+)", "club_team", True),
        ("GET", r"/clubs/([^/]+)/win-counts", "win_counts", True),
        ("GET", r"/club-games/([^/]+)/dates", "game_dates", True),
        ("GET", r"/club-games/([^/]+)/([^/]+)(?:/(previous|next))?", "game_day", True),
        ("GET", r"/clubs/([^/]+)/messages", "club_messages", True), ("POST", r"/clubs/([^/]+)/messages", "add_club_message", True),
        ("PUT", r"/club-message-reads/([^/]+)", "mark_read", True),
        ("GET", r"/clubs/([^/]+)/sponsor-slots", "sponsors", True),
        ("POST", r"/roster-entries", "roster_create", True), ("PUT", r"/roster-entries/([^/]+)", "roster_update", True),
        ("GET", r"/games/([^/]+)", "get_game", True), ("PUT", r"/games/([^/]+)", "put_game", True),
        ("POST", r"/messages", "team_message", True), ("GET", r"/teams/([^/]+)/recent-messages", "team_messages", True),
        ("POST", r"/members/([^/]+)/profile-photo", "profile_photo", True), ("POST", r"/teams/([^/]+)/logo", "team_logo", True),
    ]

    def api(self, method, path):
        matched = False
        for verb, pattern, name, auth in self.ROUTES:
            m = re.fullmatch(pattern, path)
            if not m:
                continue
            matched = True
            if verb != method:
                continue
            me = self.store.members.get(self.store.tokens.get(self.headers.get("X-API-Token") or ""))
            if auth and not me:
                fail(403, "invalid_token")
            result = getattr(self, "api_" + name)(me, *[unquote(g) if g else g for g in m.groups()])
            return result if isinstance(result, tuple) else (200, result)
        fail(405 if matched else 404, "method_not_allowed" if matched else "not_found")

    # ---- account -----------------------------------------------------------------------
    def login_json(self, m):
        token = secrets.token_hex(16)
        self.store.tokens[token] = m["id"]
        return {"id": m["id"], "name": m["name"], "nickname": m["nickname"], "email": [m["email"]], "api_key": token,
                "profile_photo_small_url": self.member_json(m)["profile_photo_small_url"], "registered": True}

    def api_login(self, me):
        body = self.json_body()
        m = self.store.by_email(body.get("email"))
        if not m or m["password"] != body.get("password"):
            fail(422, "invalid_credentials")
        return self.login_json(m)

    def api_sign_up(self, me):
        s, body = self.store, self.json_body()
        email = (body.get("email") or "").strip()
        if not EMAIL_RE.match(email):
            fail(422, email=["invalid_email"])
        if s.by_email(email) or any(e["email"].lower() == email.lower() for e in s.emails):
            fail(422, email=["taken_email"])
        if not (body.get("nickname") or "").strip():
            fail(422, nickname=["blank"])
        if len(body.get("password") or "") < 6:
            fail(422, password=["too_short"])
        if body.get("accepted_terms_conditions_version") != s.terms["version"]:
            fail(422, accepted_terms_conditions_version=["outdated"])
        mid = s.next_id()
        m = s.members[mid] = {"id": mid, "name": body["nickname"].strip(), "nickname": body["nickname"].strip(),
                              "email": email, "password": body["password"], "sign_up_location": body.get("sign_up_location")}
        for inv in [i for i in s.invitations if i["email"].lower() == email.lower()]:
            s.club_ms.append({"id": "cm" + s.next_id(), "club_id": inv["club_id"], "member_id": mid, "member_type": inv["member_type"]})
            if inv.get("team_id"):
                s.team_ms.append({"id": "tm%s-%s" % (inv["team_id"], mid), "team_id": inv["team_id"], "member_id": mid,
                                  "member_type": inv["member_type"], "player_number": None, "position": None})
            s.invitations.remove(inv)
        return 201, self.login_json(m)

    def api_password_reset(self, me):
        email = (self.json_body().get("email") or "").strip()
        if not EMAIL_RE.match(email):
            fail(422, "invalid_email")
        if not self.store.by_email(email):
            fail(422, "email_not_found")
        self.store.resets.append({"email": email, "at": iso(datetime.now(UTC))})
        return {"errors": [], "email": email}

    def api_terms(self, me):
        return self.store.terms

    def api_get_member(self, me, mid):
        m = self.store.members.get(mid)
        if not m or (mid != me["id"] and not any(self.store.club_type(c["id"], me["id"]) for c in self.store.member_clubs(mid))):
            fail(404, "member_not_found")
        return self.member_json(m)

    def api_put_member(self, me, mid):
        s, body = self.store, self.json_body()
        if mid != me["id"]:
            fail(403, "not_allowed")
        if "email" in body:
            email = (body["email"] or "").strip()
            if not EMAIL_RE.match(email):
                fail(422, email=["invalid_email"])
            other = s.by_email(email)
            if (other and other is not me) or any(e["email"].lower() == email.lower() and e["member_id"] != mid for e in s.emails):
                fail(422, email=["taken_email"])
        if "new_password" in body:
            if body.get("password") != me["password"]:
                fail(422, password=["incorrect"])
            if len(body["new_password"] or "") < 6:
                fail(422, new_password=["too_short"])
            me["password"] = body["new_password"]
        for key in ("email", "nickname", "name", "birthday", "phone_number", "emergency_contact", "emergency_contact_phone",
                    "doctor", "doctor_phone", "medical_other", "family_page_enabled", "family_page_label",
                    "shared_contact_details", "game_reminders_enabled", "game_reminder_period_in_seconds",
                    "game_alert_notification_enabled", "game_alert_period_in_seconds"):
            if key in body:
                me[key] = body[key].strip() if isinstance(body[key], str) else body[key]
        return self.member_json(me)

    def api_additional_emails(self, me, mid):
        if mid != me["id"]:
            fail(403, "not_allowed")
        return [{"id": e["id"], "member_id": int(mid), "email": e["email"]} for e in self.store.emails if e["member_id"] == mid]

    def api_gcm_add(self, me):
        reg = self.json_body().get("registration_id")
        if not reg:
            fail(422, "blank_registration_id")
        me.setdefault("gcm_ids", []).append(reg)
        return 201, {"registration_id": reg}

    def api_gcm_delete(self, me, reg):
        owner = self.store.members.get(self.query.get("member_id") or me["id"]) or me
        found = reg in owner.get("gcm_ids", [])
        if found:
            owner["gcm_ids"].remove(reg)
        return {"registration_id": reg, "deleted": found}

    # ---- translations ------------------------------------------------------------------
    def api_translations(self, me):
        return [{k: v for k, v in t.items() if k != "strings"} for t in self.store.translations]

    def api_translation(self, me, tid):
        t = next((t for t in self.store.translations if str(t["id"]) == tid), None)
        if not t:
            fail(404, "translation_not_found")
        return t if self.query.get("include_strings") == "true" else {k: v for k, v in t.items() if k != "strings"}

    # ---- clubs, teams, games -----------------------------------------------------------
    def api_clubs(self, me):
        return [self.club_json(c, me) for c in self.store.member_clubs(me["id"])]

    def api_club_teams(self, me, cid):
        self.store.club_for(cid, me)
        return [self.team_json(t) for t in sorted(self.store.teams.values(), key=lambda t: t["name"]) if t["club_id"] == cid]

    def api_club_team(self, me, cid, tid):
        self.store.club_for(cid, me)
        team = self.store.teams.get(tid)
        if not team or team["club_id"] != cid:
            fail(404, "team_not_found")
        return self.team_json(team, detail=True)

    def club_games(self, cid):
        return sorted((g for g in self.store.games.values() if self.store.game_club(g) == cid), key=lambda g: g["start"])

    def api_win_counts(self, me, cid):
        self.store.club_for(cid, me)
        wins = {t["id"]: 0 for t in self.store.teams.values() if t["club_id"] == cid}
        for g in self.club_games(cid):
            if g.get("result") == "win":
                wins[g["team_id"]] += 1
        return wins

    def api_game_dates(self, me, cid):
        self.store.club_for(cid, me)
        tz = zone(self.headers.get("X-Teamstuff-Timezone"))
        first, last = day_param(self.query.get("start_date"), tz), day_param(self.query.get("end_date"), tz)
        days = {}
        for g in self.club_games(cid):
            if first <= g["whistle"].date() <= last:
                days.setdefault(g["whistle"].date(), []).append(g)
        return [{"id": d.isoformat(), "date_and_time": iso(gs[0]["start"]), "whistle_time": iso(gs[0]["whistle"]),
                 "name": "%d game%s" % (len(gs), "" if len(gs) == 1 else "s")} for d, gs in sorted(days.items())]

    def api_game_day(self, me, cid, day, direction):
        club = self.store.club_for(cid, me)
        tz = zone(self.headers.get("X-Teamstuff-Timezone"))
        day, games = day_param(day, tz), self.club_games(cid)
        days = sorted({g["whistle"].date() for g in games})
        # With no game day that way, the asked day comes back without games.
        if direction == "previous":
            day, games = max([d for d in days if d < day], default=day), [g for g in games if g["whistle"].date() < day]
        elif direction == "next":
            day, games = min([d for d in days if d > day], default=day), [g for g in games if g["whistle"].date() > day]
        return {"id": day.isoformat(), "preferred_locale": club.get("preferred_locale"),
                "current_date": iso(datetime.combine(day, time(), tzinfo=tz)),
                "games": [self.game_json(g, me) for g in games if g["whistle"].date() == day]}

    def game_for(self, me, gid):
        g = self.store.games.get(gid)
        if not g or not self.store.club_type(self.store.game_club(g), me["id"]):
            fail(404, "game_not_found")
        return g

    def api_get_game(self, me, gid):
        return self.game_json(self.game_for(me, gid), me)

    def api_put_game(self, me, gid):
        g, body = self.game_for(me, gid), self.json_body()
        self.refuse_locked(g, "game")
        ours, theirs = body.get("our_score"), body.get("their_score")
        if not (str(ours).isdigit() and str(theirs).isdigit()):
            fail(422, "invalid_score")
        g.update(our_score=str(ours), their_score=str(theirs),
                 result=body.get("result") or self.store.result(ours, theirs),
                 score_at=parse_iso(body.get("score_current_at"), datetime.now(UTC)))
        return self.game_json(g, me)

    # ---- roster entries ----------------------------------------------------------------
    def roster_save(self, me, entry, body):
        if body.get("status") not in (None, "attending", "not_attending", "rostered_off"):
            fail(422, "invalid_status")
        entry.update(status=body.get("status"), updated=datetime.now(UTC), set_on_platform=body.get("set_on_platform"))
        return self.roster_json(entry)

    def api_roster_create(self, me):
        s, body = self.store, self.json_body()
        g = self.game_for(me, body.get("event_id") or "")
        self.refuse_locked(g, "game")
        mid = body.get("member_id") or me["id"]
        if mid not in s.members:
            fail(422, "unknown_member")
        entry = next((r for r in s.roster.values() if r["event_id"] == g["id"] and r["member_id"] == mid), None)
        if not entry:
            rid = s.next_id()
            entry = s.roster[rid] = {"id": rid, "event_id": g["id"], "member_id": mid, "created": datetime.now(UTC)}
        return 201, self.roster_save(me, entry, body)

    def api_roster_update(self, me, rid):
        entry = self.store.roster.get(rid)
        if not entry:
            fail(404, "roster_entry_not_found")
        self.refuse_locked(self.game_for(me, entry["event_id"]), "game")
        return self.roster_save(me, entry, self.json_body())

    # ---- messages ----------------------------------------------------------------------
    def api_club_messages(self, me, cid):
        self.store.club_for(cid, me)
        msgs = sorted(self.store.recent_messages(cid, me), key=lambda m: m["created"], reverse=True)
        return [self.message_json(m, me) for m in msgs]

    def api_add_club_message(self, me, cid):
        s = self.store
        s.club_for(cid, me)
        if s.club_type(cid, me["id"]) != "manager":
            fail(403, "not_a_manager")
        msg = self.json_body().get("club_message") or {}
        if not (msg.get("text") or "").strip():
            fail(422, text=["blank"])
        to = [k for k in ("everyone", "coaches", "managers", "players") if msg.get("send_to_" + k)]
        if not to:
            fail(422, "no_recipients")
        now = datetime.now(UTC)
        m = {"id": s.next_id(), "guid": str(uuid.uuid4()), "club_id": cid, "author_id": me["id"], "text": msg["text"].strip(),
             "to": to, "created": now, "expires": parse_iso(msg.get("expires_at"), now + timedelta(days=7)), "read_by": {me["id"]}}
        s.messages.append(m)
        return 201, self.message_json(m, me)

    def api_mark_read(self, me, guid):
        m = next((m for m in self.store.messages if m["guid"] == guid and self.store.sees(m, me)), None)
        if not m:
            fail(404, "message_not_found")
        m["read_by"].add(me["id"])
        return {"guid": guid, "read": True}

    def api_sponsors(self, me, cid):
        self.store.club_for(cid, me)
        name = self.query.get("name")
        return [dict({k: v for k, v in sl.items() if k not in ("club_id", "sponsors")},
                     sponsors=[{"name": sp["name"], "description": sp["description"], "image_url": self.url(sp.get("image"))}
                               for sp in sl["sponsors"]])
                for sl in self.store.slots if sl["club_id"] == cid and (not name or sl["name"] == name)]

    def team_for(self, me, tid):
        t = self.store.teams.get(tid)
        if not t or not self.store.club_type(t["club_id"], me["id"]):
            fail(404, "team_not_found")
        return t

    def api_team_message(self, me):
        s, body = self.store, self.json_body()
        team = self.team_for(me, body.get("team_id") or "")
        self.refuse_locked(team, "team")
        if not (body.get("text") or "").strip():
            fail(422, "blank_text")
        m = {"id": s.next_id(), "guid": body.get("guid") or str(uuid.uuid4()), "team_id": team["id"],
             "member_id": body.get("member_id") or me["id"], "text": body["text"],
             "created_at": iso(parse_iso(body.get("created_at"), datetime.now(UTC)))}
        s.team_messages.append(m)
        return 201, {"id": m["id"], "guid": m["guid"]}

    def api_team_messages(self, me, tid):
        self.team_for(me, tid)
        return [dict(m, read=True, member=self.member_json(self.store.members[m["member_id"]]) if m["member_id"] in self.store.members else None)
                for m in reversed(self.store.team_messages) if m["team_id"] == tid]

    # ---- images ------------------------------------------------------------------------
    def upload(self, kind, oid):
        ctype = self.headers.get("Content-Type") or ""
        boundary = re.search(r'boundary="?([^";]+)"?', ctype)
        for part in self.body.split(b"--" + boundary.group(1).encode())[1:] if boundary else []:
            head, _, data = part.partition(b"\r\n\r\n")
            if b'name="file-field"' in head:
                mime = re.search(rb"(?i)content-type:\s*([^\r\n;]+)", head)
                self.store.seq += 1
                path = "/images/uploads/%s-%s-%d.%s" % (kind, oid, self.store.seq, "jpg" if b"jpeg" in (mime and mime.group(1) or b"") else "bin")
                self.store.uploads[(kind, oid)] = {"path": path, "type": (mime.group(1) if mime else b"application/octet-stream").decode(),
                                                   "data": data[:-2] if data.endswith(b"\r\n") else data}
                return 201, {"url": self.url(path), "size": len(self.store.uploads[(kind, oid)]["data"])}
        fail(422, "no_file")

    def api_profile_photo(self, me, mid):
        if mid not in self.store.members:
            fail(404, "member_not_found")
        if mid != me["id"] and not any(self.store.club_type(c["id"], me["id"]) for c in self.store.member_clubs(mid)):
            fail(403, "not_allowed")
        return self.upload("member", mid)

    def api_team_logo(self, me, tid):
        self.refuse_locked(self.team_for(me, tid), "team")
        return self.upload("team", tid)

    def image(self, path):
        up = next((u for u in self.store.uploads.values() if u["path"] == path), None)
        if up:
            return 200, up["data"], up["type"]
        if path not in self.store.images:
            fail(404, "image_not_found")
        c = zlib.crc32(path.encode())
        return 200, png(64, 64, (64 + c % 160, 64 + (c >> 8) % 160, 64 + (c >> 16) % 160)), "image/png"

    def static_map(self):
        q = self.query
        size = re.fullmatch(r"(\d+)x(\d+)", q.get("size", ""))
        if not size or not (q.get("markers") or q.get("center")):
            fail(400, "size_and_markers_or_center_required")
        scale = 2 if q.get("scale") == "2" else 1
        w, h = (min(max(int(v), 1), 640) * scale for v in size.groups())
        return 200, png(w, h, (200, 225, 200), dot=6 * scale if q.get("markers") else 0), "image/png"


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    Handler.store = Store(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print("READY %d" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
