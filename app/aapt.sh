#!/bin/bash
# Makes every R class that the code uses in one aapt call, in one id space: the app's resources first, then
# each AAR's (unpacked by android-deps), and R2 (a copy of R, as ButterKnife's plugin makes it) where imported.
# Also writes target/resources.ap_, the resource table that Robolectric loads.
set -euo pipefail
APP=$(cd "$(dirname "$0")" && pwd)
ROOT=$(dirname "$APP")
AARS=$ROOT/android-deps/target/aar
GEN=$APP/target/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# The packages whose R the code imports (one id space: the same fields in each)
APP_PACKAGES=com.dorrorel.activity:com.dorrorel.basic.ui:com.dorrorel.basicres:com.dorrorel.lib:com.dorrorel.lib.widgets
APP_PACKAGES=$APP_PACKAGES:com.dorrorel.holder:com.dorrorel.core:com.dorrorel.comp.account:com.dorrorel.comp.articles
APP_PACKAGES=$APP_PACKAGES:com.dorrorel.comp.cars:com.dorrorel.comp.geo:com.dorrorel.comp.live:com.dorrorel.comp.navigator
APP_PACKAGES=$APP_PACKAGES:com.dorrorel.comp.personal:com.dorrorel.comp.self.media:com.dorrorel.comp.share
APP_PACKAGES=$APP_PACKAGES:com.dorrorel.comp.views:com.norrarel.library:com.scwang.smartrefresh.layout:butterknife
R2_PACKAGES="com.dorrorel.lib com.dorrorel.comp.account com.dorrorel.comp.geo"

res_args=(-S "$(realpath "$ROOT/src/main/res")")
packages=$APP_PACKAGES
for aar in "$AARS"/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$(realpath "$aar/res")")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -n "$package" ] && [ "$package" != butterknife ]; then
    packages=$packages:$package
  fi
done

rm -rf "$GEN"
mkdir -p "$GEN"
mkdir -p "$ROOT/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$(realpath "$ROOT/src/main/assets")" \
  -I "$FRAMEWORK" \
  --extra-packages "$packages" \
  -J "$GEN" \
  -F "$APP/target/resources.ap_"

for package in $R2_PACKAGES; do
  dir=$GEN/${package//.//}
  sed -e 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
