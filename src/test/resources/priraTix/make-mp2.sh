#!/bin/sh
# Regenerates the .mp2 test files of priraTix.Mp2ToWavTest from generated tones (python3, Debian's twolame 0.4.0).
set -e
cd "$(dirname "$0")"
tone() { # tone OUT.wav RATE FREQ:AMP [FREQ:AMP]: 0.4 s, one sine per channel
	python3 - "$@" <<'PY'
import math, struct, sys, wave
out, rate = sys.argv[1], int(sys.argv[2]); chans = [tuple(map(float, a.split(':'))) for a in sys.argv[3:]]
w = wave.open(out, 'wb'); w.setnchannels(len(chans)); w.setsampwidth(2); w.setframerate(rate)
w.writeframes(b''.join(struct.pack('<%dh' % len(chans), *[round(32767 * a * math.sin(2 * math.pi * f * n / rate)) for f, a in chans]) for n in range(rate * 2 // 5)))
w.close()
PY
}
tmp=$(mktemp -d)
tone $tmp/mono.wav 32000 1000:0.5 && twolame --quiet -m m -b 48 $tmp/mono.wav mono.mp2
tone $tmp/stereo.wav 44100 440:0.5 1000:0.25 && twolame --quiet -m s -b 192 $tmp/stereo.wav stereo.mp2
tone $tmp/joint.wav 48000 440:0.5 4000:0.25 && twolame --quiet -m j -b 64 -P -1 $tmp/joint.wav joint.mp2
tone $tmp/crc.wav 48000 600:0.5 900:0.25 && twolame --quiet -m s -b 128 -p $tmp/crc.wav crc.mp2
tone $tmp/lsf.wav 24000 500:0.5 2000:0.25 && twolame --quiet -m s -b 64 $tmp/lsf.wav lsf.mp2
rm -r $tmp
