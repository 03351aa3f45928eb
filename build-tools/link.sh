#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go where javac
# and surefire see them, their res/ go to Debian's aapt, which makes the R classes and the linked
# resources (target/app.ap_, assets packed in) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=() packages=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  classes=$t/classes
  case $d in */monitor-*) classes=$t/test-classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $classes
  [ -d "$d/res" ] || continue
  # aapt 1 wants <item type="id" name="x"/> where newer tools write <id name="x"/>.
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's|<id name="([^"]+)" */>|<item type="id" name="\1"/>|g' {} +
  res+=(-S "$d/res")
  package=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -E 's/.*package="([^"]+)".*/\1/')
  # androidx.cardview's R is part of the sources.
  [ "$package" = androidx.cardview ] || packages+=("$package")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/generated-sources/r -F $t/app.ap_
