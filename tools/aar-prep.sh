#!/usr/bin/env bash
# AAR bridge for a Gradle-free Maven build.
#  1. unzip every AAR listed by maven-dependency-plugin:build-classpath (target/aar-main.txt, target/aar-test.txt)
#     into target/aar/<groupId path>/<artifactId>/<version>/
#  2. put each AAR's classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes (test-only AARs)
#  3. run Debian's aapt (v10) over src/main/res + every main AAR's res/ (Maven resolution order, app first)
#     -> target/generated-sources/aapt/**/R.java (app package + one R per library package)
#     -> target/resources.ap_  (resources.arsc + compiled XML + manifest, for Robolectric's binary mode)
set -euo pipefail
BASE=$1; TARGET=$2; REPO=$3; FRAMEWORK=$4
CLASSES=$TARGET/classes; TEST_CLASSES=$TARGET/test-classes; GEN=$TARGET/generated-sources/aapt

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# aapt 1 is stricter than the aapt2 that built the AARs: rewrite the few constructs it rejects
fix_res() { # aar-dir
  local f
  [ -d "$1/res" ] || return 0
  for f in "$1"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
  # aapt 1 resolves no forward @id/ reference inside a layout: let @+id/ declare it
  for f in "$1"/res/layout*/*.xml "$1"/res/xml*/*.xml; do
    [ -f "$f" ] && sed -i -e 's#"@id/#"@+id/#g' "$f"
  done
  return 0
}

aar_dir() { local rel=${1#"$REPO"/}; echo "$TARGET/aar/${rel%/*}"; }

unpack_list() { # listfile classes-dest
  local list=$1 dest=$2 e dir j
  [ -s "$list" ] || return 0
  IFS=":" read -r -a ENTRIES < "$list" || true
  for e in "${ENTRIES[@]}"; do
    [ -n "$e" ] || continue
    dir=$(aar_dir "$e")
    if [ ! -f "$dir/.unpacked" ] || [ "$e" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; extract "$e" "$dir"; fix_res "$dir"; touch "$dir/.unpacked"
    fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$dest"
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}

mkdir -p "$CLASSES" "$TEST_CLASSES"
unpack_list "$TARGET/aar-main.txt" "$CLASSES"
unpack_list "$TARGET/aar-test.txt" "$TEST_CLASSES"

rm -rf "$GEN"; mkdir -p "$GEN"
S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
APP_PKG=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
IFS=":" read -r -a ENTRIES < "$TARGET/aar-main.txt" || true
for e in "${ENTRIES[@]}"; do
  [ -n "$e" ] || continue
  dir=$(aar_dir "$e")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    S_ARGS+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [[ " ${PKGS[*]-} " != *" $pkg "* ]]; then PKGS+=("$pkg"); fi
  fi
done
EXTRA=$(IFS=':'; echo "${PKGS[*]-}")

ASSETS=""; [ -d "$BASE/src/main/assets" ] && ASSETS="$BASE/src/main/assets"
CMD=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$BASE/src/main/AndroidManifest.xml"
  "${S_ARGS[@]}"
  -I "$FRAMEWORK"
  ${ASSETS:+-A "$ASSETS"}
  -J "$GEN"
  ${EXTRA:+--extra-packages "$EXTRA"}
  -F "$TARGET/resources.ap_")
printf '%q ' "${CMD[@]}" > "$TARGET/aapt-command.txt"; echo >> "$TARGET/aapt-command.txt"
echo "aapt: $(( ${#S_ARGS[@]} / 2 )) res dirs, $(( ${#PKGS[@]} )) library R packages (full command: target/aapt-command.txt)"
"${CMD[@]}"
