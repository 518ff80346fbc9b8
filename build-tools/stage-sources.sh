#!/usr/bin/env bash
# Copies the app's sources (package com.lanredor.venxtrader) and stubs/ into BUILD/stage, leaving out the
# paths that the pom's venx.excludes names (relative to src/main/java/com/lanredor/venxtrader; globs allowed).
# The other six packages of the first commit are repeats of these classes and stay out of the build.
set -euo pipefail
base="$1"; out="$2"; excludes="${3:-}"
stage="$out/stage"
rm -rf "$stage"
mkdir -p "$stage/java/com/lanredor" "$stage/stubs"
cp -r "$base/src/main/java/com/lanredor/venxtrader" "$stage/java/com/lanredor/"
if [ -d "$base/stubs" ]; then cp -r "$base/stubs/." "$stage/stubs/"; fi
find "$stage/stubs" -type f ! -name '*.kt' ! -name '*.java' -delete
app="$stage/java/com/lanredor/venxtrader"
for pattern in $excludes; do
    # shellcheck disable=SC2086
    ( cd "$app" && rm -rf -- $pattern )
done
