#!/usr/bin/env bash
# Builds the mod with the stand-ins and starts the stand-in game with it; type actions on stdin.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package
exec java -javaagent:target/gardenex-1.0.0-agent.jar -Dgame.dir=run \
    -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main
