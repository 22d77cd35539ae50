#!/usr/bin/env bash
# Starts Mobium in the launcher (the host's part, in stubs/) after `mvn package -DskipTests`.
# Usage: ./launch.sh [--game-dir DIR] [--mods sodium,iris,...] [--lang de_de]; JAVA_OPTS=-Dfabric.development=true for a development run.
cd "$(dirname "$0")"
exec java ${JAVA_OPTS:-} -cp "mod/target/classes:stubs/target/classes:$(cat mod/target/classpath.txt)" launcher.Main "$@"
