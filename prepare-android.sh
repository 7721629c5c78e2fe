#!/bin/sh
# Run by Maven before the compile, as Maven puts no AAR on a classpath.
set -e
mkdir -p target && cd target
mkdir -p aars classes r
[ -d aar ] || { for a in androidx.activity:activity:1.0.0 androidx.appcompat:appcompat:1.2.0 \
    androidx.appcompat:appcompat-resources:1.2.0 androidx.coordinatorlayout:coordinatorlayout:1.1.0 \
    androidx.core:core:1.3.0 androidx.fragment:fragment:1.1.0 androidx.interpolator:interpolator:1.0.0 \
    androidx.lifecycle:lifecycle-runtime:2.1.0 androidx.lifecycle:lifecycle-viewmodel:2.1.0 \
    androidx.recyclerview:recyclerview:1.1.0 androidx.savedstate:savedstate:1.0.0 \
    androidx.swiperefreshlayout:swiperefreshlayout:1.1.0 androidx.vectordrawable:vectordrawable:1.1.0 \
    com.google.android.material:material:1.2.1 androidx.cardview:cardview:1.0.0 \
    androidx.drawerlayout:drawerlayout:1.0.0 androidx.test:monitor:1.8.0; do
  mvn -q -B org.apache.maven.plugins:maven-dependency-plugin:3.9.0:copy -Dartifact=$a:aar -DoutputDirectory=aar.part
done; mv aar.part aar; }
res= pkgs=
for f in aar/*.aar; do
  d=aars/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  [ ! -d "$d/res" ] || res="$res -S $d/res"
  [ ! -s "$d/R.txt" ] || pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
  -J r -F app.apk --extra-packages "${pkgs#:}"
javac -d classes $(find r -name R.java)
