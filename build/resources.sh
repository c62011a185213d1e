#!/usr/bin/env bash
# Puts the androidx AARs on the class paths and makes R and the resource apk with Debian's aapt.
# Called by Maven (generate-sources) with the target directory.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar, classes dir -> prints the res dir when the AAR has resources
  local aar=$1 classes=$2 dir
  dir="$target/aar-unpacked/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"; done
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    # Debian's aapt v1 rejects <id name="x"/>; the framework it links against has no android:lStar.
    find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    echo "$dir"
  fi
}

res_args=() packages=()
for aar in "$target"/aar/main/*.aar; do
  dir=$(unpack "$aar" "$target/classes")
  [ -n "$dir" ] || continue
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/aar/test/*.aar; do # the test scope lists the main AARs too
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" > /dev/null
done

rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.apk"

# androidx.core reads the android:lStar index that the API 29 framework lacks: point it at lStar.
grep -rl 'ColorStateListItem_lStar' "$target/generated-sources/r" | xargs -r sed -i \
  's/\(public static \(final \)\?int ColorStateListItem_lStar\s*=\s*\([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar=\3;/'
