#!/bin/sh
# Regenerates the stand-in server's media under data/ from data/catalogue.tsv (already committed;
# run only after changing the catalogue). Needs python3, Debian's lame and imagemagick.
# Songs: a short tone melody per shelf_content_id (full 2.4 s, preview 1.2 s), mono MP3.
# Covers: 100x100 solid-colour JPEG per album; banners: 480x160 JPEG per promotion.
set -e
cd "$(dirname "$0")/data"
mkdir -p songs covers banners
tmp=$(mktemp -d)
python3 - "$tmp" <<'PY'
import math, random, struct, sys, wave
tmp = sys.argv[1]
rate, scale = 22050, [261.63, 293.66, 329.63, 392.00, 440.00, 523.25, 587.33, 659.25]
for line in open("catalogue.tsv", encoding="utf-8"):
    f = line.rstrip("\n").split("\t")
    if f[0] != "song":
        continue
    rnd = random.Random(int(f[1]))
    notes = [rnd.choice(scale) for _ in range(6)]
    frames = bytearray()
    for hz in notes:
        n = int(rate * 0.4)
        for i in range(n):
            env = min(1.0, i / 400, (n - i) / 800)
            frames += struct.pack("<h", int(12000 * env * math.sin(2 * math.pi * hz * i / rate)))
    for name, data in ((f[1], frames), (f[1] + "-preview", frames[: len(frames) // 2])):
        with wave.open(f"{tmp}/{name}.wav", "wb") as w:
            w.setnchannels(1); w.setsampwidth(2); w.setframerate(rate); w.writeframes(bytes(data))
PY
for w in "$tmp"/*.wav; do lame --quiet -m m -b 32 "$w" "songs/$(basename "$w" .wav).mp3"; done
rm -rf "$tmp"
colors="#d9534f #5cb85c #428bca #f0ad4e #9b59b6 #1abc9c #e67e22 #34495e"
i=0
for id in $(awk -F'\t' '$1=="album"{print $2}' catalogue.tsv); do
  i=$((i + 1)); c=$(echo $colors | cut -d' ' -f$i)
  /usr/bin/convert -size 100x100 "xc:$c" -quality 85 "covers/$id.jpg"
done
for id in $(awk -F'\t' '$1=="promote"{print $2}' catalogue.tsv); do
  i=$((i + 1)); c=$(echo $colors | cut -d' ' -f$(( (i - 1) % 8 + 1 )))
  /usr/bin/convert -size 480x160 "xc:$c" -quality 85 "banners/$id.jpg"
done
