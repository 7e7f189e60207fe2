#!/usr/bin/env python3
"""Stand-in, on this machine, for the three servers that the app talks to and that can't be had:
the app's own server (its PHP pages under /kviz/), Freebase (MQL read, topic text, image
thumbnail under /freebase/v1/) and DBpedia (SPARQL under /sparql). Everything is answered from
the JSON files in podatki/ beside it; score records live as long as the process runs. Flags and
topic images are the one placeholder image slika.png.

    python3 stubs/streznik.py [port]      (port 8765 by default; the app reads it from the
                                           system property kc.streznik)

As a real server does, it refuses (400) a request whose target holds a character that a URL
may not carry unencoded, such as a space, a quote or a brace. The countries come in parts of
SKLOP from the asked index on, then the end-of-list answer; DBpedia answers in raw UTF-8.
"""
import itertools
import json
import os
import re
import socketserver
import sys
import threading
from urllib.parse import parse_qs, unquote

MAPA = os.path.dirname(os.path.abspath(__file__))


def beri(ime):
    with open(os.path.join(MAPA, "podatki", ime + ".json"), encoding="utf-8") as f:
        return json.load(f)


VPRASANJA = beri("vprasanja")
ZGODOVINA = beri("zgodovina")
DRZAVE = beri("drzave")
KNJIGE = beri("knjige")
ELEMENTI = beri("elementi")
LATINSKI_IZRAZI = beri("latinski_izrazi")
IZUMI = beri("izumi")
BOLEZNI = beri("bolezni")
with open(os.path.join(MAPA, "slika.png"), "rb") as f:
    SLIKA = f.read()

# Freebase: every entry of these topics is a topic of its type, with an article and an image
TIPI = {"/location/country": DRZAVE, "/chemistry/chemical_element": ELEMENTI,
        "/user/exampleuser/language/phrase": LATINSKI_IZRAZI, "/law/invention": IZUMI,
        "/medicine/disease": BOLEZNI}
TEME = {}  # topic id -> entry
for tip, seznam in TIPI.items():
    for i, vnos in enumerate(seznam):
        TEME["/m/%s_%d" % (tip.rsplit("/", 1)[1], i)] = vnos
# DBpedia: abstracts of the history events and books, by their resource IRI
POVZETKI = {v["L"]: v["opis"] for v in ZGODOVINA if v["L"]}
POVZETKI.update({k["V"]: k["opis"] for k in KNJIGE})

TEME_REKORDOV = {"General": "gen", "History": "his", "Countries": "cou", "Literature": "lit",
                 "Chemistry": "che", "Latin phrases": "lat", "Inventions": "inv", "Medicine": "med"}
rekordi = {koda: [] for koda in TEME_REKORDOV.values()}  # topic -> [{"id","n","s","d"}]
novi_id = itertools.count(1)
SKLOP = 8  # countries in one answer of vrni_podatke_o_drzavah.php
zaklep = threading.Lock()


def brez(vnos, *kljuci):
    return {k: v for k, v in vnos.items() if k not in kljuci}


def shrani_rekord(polja):
    """shranirekord.php: a known id updates its holder's record; a nick that another holder of
    the topic has is refused; otherwise a new holder is made."""
    koda = TEME_REKORDOV.get(polja.get("tema"))
    nick, score = polja.get("nick", ""), polja.get("score", "")
    if koda is None or not nick or not re.fullmatch(r"-?\d+", score):
        return "{napaka}"
    with zaklep:
        seznam = rekordi[koda]
        moj = next((r for r in seznam if r["id"] == polja.get("id")), None)
        if any(r["n"] == nick and r is not moj for r in seznam):
            return "{zeobstaja}"
        if moj is None:
            moj = {"id": str(next(novi_id))}
            seznam.append(moj)
        moj.update(n=nick, s=int(score), d=polja.get("drzava") or None)
        return json.dumps({"nick": nick, "id": moj["id"]})


def vrni_rekorde():
    with zaklep:
        return json.dumps({"rekordi": {koda: [{"n": r["n"], "s": str(r["s"]), "d": r["d"]}
                                              for r in sorted(seznam, key=lambda r: -r["s"])]
                                       for koda, seznam in rekordi.items()}})


def mql(poizvedba):
    """MQL read: a topic's id by type and name, or a topic's article and image ids by its id."""
    vzorec = json.loads(poizvedba)["query"][0]
    if vzorec.get("id"):
        if vzorec["id"] not in TEME:
            return json.dumps({"result": []})
        zadetek = {"id": vzorec["id"]}
        for lastnost, konec in (("/common/topic/article", "_a"), ("/common/topic/image", "_s")):
            if lastnost in vzorec:
                zadetek[lastnost] = [{"id": vzorec["id"] + konec}]
        return json.dumps({"result": [zadetek]})
    seznam = TIPI.get(vzorec.get("type"), [])
    zadetki = [{"type": vzorec["type"], "name": v["I"], "id": "/m/%s_%d" % (vzorec["type"].rsplit("/", 1)[1], i)}
               for i, v in enumerate(seznam) if v["I"] == vzorec.get("name")]
    return json.dumps({"result": zadetki})


def besedilo_teme(id_clanka):
    """The topic's text, with non-ASCII characters as numeric HTML entities."""
    vnos = TEME.get(id_clanka[:-2]) if id_clanka.endswith("_a") else None
    if vnos is None:
        return None
    return "".join(z if ord(z) < 128 else "&#%d;" % ord(z) for z in vnos["opis"])


def sparql(poizvedba):
    iri = re.search(r"<([^>]*)>\s+dbpedia-owl:abstract", poizvedba)
    povzetek = POVZETKI.get(iri.group(1)) if iri else None
    vezave = [{"povzetek": {"type": "literal", "xml:lang": "en", "value": povzetek}}] if povzetek else []
    return json.dumps({"head": {"vars": ["povzetek"]}, "results": {"bindings": vezave}}, ensure_ascii=False)


def odgovori(pot, argumenti, telo, gostitelj):
    """The answer to a request: text, the placeholder image, or None for 404."""
    stran = pot[len("/kviz/"):] if pot.startswith("/kviz/") else None
    if stran == "vrni_vprasanja.php":
        return json.dumps({"vprasanja": VPRASANJA})
    if stran == "vrni_zgodovino_v_letnicah.php":
        return json.dumps({"zgodovina": [brez(v, "opis") for v in ZGODOVINA]})
    if stran == "vrni_podatke_o_drzavah.php":
        od = int(argumenti.get("indexdrzave", ["0"])[0])
        if od >= len(DRZAVE):
            return "{drzave:konecseznama}"
        return json.dumps({"drzave": [dict(brez(d, "opis"), Z="http://%s/zastave/%d.png" % (gostitelj, i))
                                      for i, d in enumerate(DRZAVE) if od <= i < od + SKLOP]})
    for ime, kljuc, seznam in (("knjigah", "knjige", KNJIGE), ("kemijskih_elementih", "elementi", ELEMENTI),
                               ("latinskih_izrazih", "latinskiizrazi", LATINSKI_IZRAZI),
                               ("izumih", "izumi", IZUMI), ("boleznih", "bolezni", BOLEZNI)):
        if stran == "vrni_podatke_o_%s.php" % ime:
            return json.dumps({kljuc: [brez(v, "opis") for v in seznam]})
    if stran == "vrni_rekorde.php":
        return vrni_rekorde()
    if stran == "shranirekord.php":
        return shrani_rekord({k: v[0] for k, v in parse_qs(telo, keep_blank_values=True).items()})
    if pot == "/freebase/v1/mqlread":
        return mql(argumenti["query"][0])
    if pot.startswith("/freebase/v1/text/"):
        return besedilo_teme(pot[len("/freebase/v1/text"):])
    if pot.startswith("/freebase/v1/image/"):
        return SLIKA if pot[len("/freebase/v1/image"):-2] in TEME and pot.endswith("_s") else None
    if re.fullmatch(r"/zastave/\d+\.png", pot):
        return SLIKA if int(pot[9:-4]) < len(DRZAVE) else None
    if pot == "/sparql":
        return sparql(argumenti["query"][0])
    return None


class Obdelovalec(socketserver.StreamRequestHandler):
    def handle(self):
        vrstica = self.rfile.readline().decode("latin-1").rstrip("\r\n")
        dolzina, gostitelj = 0, "127.0.0.1"
        while True:
            glava = self.rfile.readline().decode("latin-1").strip()
            if not glava:
                break
            ime, _, vrednost = glava.partition(":")
            if ime.lower() == "content-length":
                dolzina = int(vrednost)
            elif ime.lower() == "host":
                gostitelj = vrednost.strip()
        telo = self.rfile.read(dolzina).decode("latin-1") if dolzina else ""
        metoda = vrstica.split(" ", 1)[0]
        cilj = vrstica[len(metoda) + 1:vrstica.rfind(" HTTP/")]
        pot, _, poizvedba = cilj.partition("?")
        if re.search(r"[^A-Za-z0-9._~:/?#\[\]@!$&'()*+,;=%-]", cilj):
            self.wfile.write(b"HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
            return
        try:
            vsebina = odgovori(unquote(pot), parse_qs(poizvedba), telo, gostitelj)
        except (KeyError, ValueError, IndexError) as napaka:
            print("streznik: %s %s: %r" % (metoda, cilj, napaka), file=sys.stderr)
            vsebina = None
        if vsebina is None:
            status, vsebina = "404 Not Found", b"not found"
        else:
            status = "200 OK"
        if isinstance(vsebina, str):
            vrsta, vsebina = "text/plain; charset=utf-8", vsebina.encode("utf-8")
        else:
            vrsta = "image/png" if vsebina is SLIKA else "text/plain"
        self.wfile.write(("HTTP/1.1 %s\r\nContent-Type: %s\r\nContent-Length: %d\r\nConnection: close\r\n\r\n"
                          % (status, vrsta, len(vsebina))).encode("ascii") + vsebina)


class Streznik(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


if __name__ == "__main__":
    vrata = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    with Streznik(("127.0.0.1", vrata), Obdelovalec) as streznik:
        print("streznik: listening on 127.0.0.1:%d" % vrata, flush=True)
        streznik.serve_forever()
