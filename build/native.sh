#!/usr/bin/env bash
# Compiles the app's JNI library (src/main/c) with the machine's gcc into target/native.
# Called by Maven (process-classes) with the target directory.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/libspinluckyspin.so" "$base"/src/main/c/*.c
