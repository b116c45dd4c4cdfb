#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar and makes R with aapt
# for the app's package, the other R packages the code imports, and each library that has resources.
set -e
out=${1:-target}
mkdir -p "$out/generated-sources/r" "$out/classes"
res=(-S src/main/res)
packages=com.zt.wbus:com.zt.publicmodule:com.zt.cbus:com.zt.dbus:com.zt.jhcz:com.zt.paymodule:com.yd.activity:com.yd.base:com.yd.base.base:com.yd.em:com.yd.task.lucky:com.yd.task.lucky.newyear
cd "$out/aar"
for f in *.aar; do
  n=${f%.aar}
  mkdir -p "$n"
  (cd "$n"; unzip -qo "../$f" classes.jar AndroidManifest.xml "res/*" 2>/dev/null || true
   unzip -qo classes.jar -d ../../classes -x "META-INF/*" 2>/dev/null || true)
  if [ -d "$n/res" ]; then
    res+=(-S "$out/aar/$n/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)
  fi
done
cd - >/dev/null
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --extra-packages "$packages"
