#!/usr/bin/env bash
# Starts the stand-in game server on PORT (8080 by default) and the game against it, through the
# stand-in launcher, which reads its input lines from standard input.
set -eu
cd "$(dirname "$0")"
port=${PORT:-8080}
mvn -B -q compile
mvn -B -q exec:java -Dexec.mainClass=gameserver.GameServer -Dexec.args="$port" &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do sleep 0.2; done
mvn -B -q exec:java -Dexec.mainClass=com.badlogic.gdx.backend.Launcher \
    -Dapi.base="http://localhost:$port/api/v1/" -Dprefs.dir=target/prefs
