#!/usr/bin/env bash
# Gathers the sources the build compiles into target/java-src: src/main/java and each library
# stand-in's java/ folder under stubs/ (stubs/server is the backend, built with the tests),
# less the first-commit files named in excluded.txt (not yet in the build, or unable to compile:
# one path a line, relative to src/main/java; '#' starts a comment).
set -euo pipefail
BASEDIR=${1:?basedir}
OUT="$BASEDIR/target/java-src"
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASEDIR/src/main/java/." "$OUT/"
for d in "$BASEDIR"/stubs/*/java; do
  [ -d "$d" ] || continue
  [ "$d" = "$BASEDIR/stubs/server/java" ] && continue
  cp -r "$d/." "$OUT/"
done
n=0
LIST=${EXCLUDED_LIST:-$BASEDIR/excluded.txt}  # EXCLUDED_LIST=/dev/null compiles every file, to see all errors
if [ -f "$LIST" ]; then
  while IFS= read -r line; do
    line=${line%%#*}; line=$(echo "$line" | xargs)
    [ -n "$line" ] || continue
    if [ -e "$OUT/$line" ]; then rm -rf "${OUT:?}/$line"; n=$((n + 1)); else echo "[collect-sources] excluded.txt names a missing path: $line" >&2; fi
  done < "$LIST"
fi
echo "[collect-sources] $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) source files, $n excluded"
