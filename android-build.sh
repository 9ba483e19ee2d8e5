#!/usr/bin/env bash
# Build step that Maven runs at generate-sources, after copy-dependencies has put the AAR
# libraries in target/aar: unpacks each AAR, puts its classes where javac and surefire see them
# (androidx.test's, which only the tests use, in target/test-classes), merges their assets, and
# runs Debian's aapt over the manifest, the app's resources and the libraries' to write every
# R.java (target/generated-sources/r) and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-unpacked assets generated-sources/r
mkdir -p aar-unpacked assets classes test-classes generated-sources/r
res=()
for aar in aar/*.aar; do
  dir=aar-unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  out=classes
  case "$dir" in aar-unpacked/androidx.test.*) out=test-classes;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # unzip exits 11 when the META-INF exclusion matched nothing.
    unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." assets/; fi
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.compat:com.codetroopers.betterpickers \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" -A assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_
