#!/usr/bin/env bash
# Unpacks the AAR libraries into target/classes and links the app's resources with Debian's aapt:
# target/generated-sources/r gets R.java for the app and each library, target/resources.ap_ the
# linked resources that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-res"
(cd "$t/monitor" && unzip -oq monitor-*.aar classes.jar)
res_args=() packages=com.mopub.mobileads
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar) dir="$(realpath -m "$t/aar-res/$name")"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -oq "$aar" -d "$dir"
  [[ -f $dir/classes.jar ]] && (cd "$t/classes" && jar xf "$dir/classes.jar")
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    res_args+=(-S "$dir/res")
    packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$packages"
