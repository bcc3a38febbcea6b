#!/bin/sh
# Regenerates the .mp3 test files of com.ringdroid's tests (python3, Debian's lame 3.100): 0.5 s of
# silence, 0.5 s of a loud 440 Hz tone, 0.5 s of a quiet one.
set -e
cd "$(dirname "$0")"
tones() { # tones OUT.wav RATE CHANNELS
	python3 - "$@" <<'PY'
import math, struct, sys, wave
out, rate, ch = sys.argv[1], int(sys.argv[2]), int(sys.argv[3])
w = wave.open(out, 'wb'); w.setnchannels(ch); w.setsampwidth(2); w.setframerate(rate)
for amp in (0, 0.5, 0.02):
    w.writeframes(b''.join(struct.pack('<h', round(32767 * amp * math.sin(2 * math.pi * 440 * n / rate))) * ch for n in range(rate // 2)))
w.close()
PY
}
tmp=$(mktemp -d)
# as the stand-in server's songs: MPEG-2, 22.05 kHz mono, 32 kbit/s, no Xing/Info frame
tones $tmp/mono.wav 22050 1 && lame --quiet -m m -b 32 -t $tmp/mono.wav mono.mp3
# MPEG-1, 44.1 kHz joint stereo, VBR with an Info frame, after an ID3v2 tag
tones $tmp/stereo.wav 44100 2 && lame --quiet -m j -V 4 --add-id3v2 --tt tones $tmp/stereo.wav stereo.mp3
rm -r $tmp
