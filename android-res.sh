#!/usr/bin/env bash
# Run by Maven at initialize: unpacks the AARs into target/classes, links all resources with aapt2
# into target/resources.ap_ and compiles the R classes of the app and of every library.
set -euo pipefail
cd "$(dirname "$0")"
T=target
W=$T/res-work
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/classes $T/test-classes $T/maven-status $W/gen $W/rtxt
mkdir -p $T/classes $W/flat $W/gen $W/rtxt $W/lib

overlays=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$W/lib/$name
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $W/flat/$name.zip ] || aapt2 compile --dir "$dir/res" -o $W/flat/$name.zip
    overlays+=(-R $W/flat/$name.zip)
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    cat "$dir/R.txt" >> $W/rtxt/$pkg
  fi
done

rm -f $W/flat/app.zip
aapt2 compile --dir src/main/res -o $W/flat/app.zip
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml "${overlays[@]}" -R $W/flat/app.zip \
  --auto-add-overlay --java $W/gen --output-text-symbols $W/R.txt -o $T/resources.ap_

# Each library's R: its own symbols with the app's ids.
for list in $W/rtxt/*; do
  pkg=$(basename "$list")
  out=$W/gen/${pkg//.//}
  mkdir -p "$out"
  awk 'NR == FNR { want[$2 " " $3] = 1; next } ($2 " " $3) in want' "$list" $W/R.txt | sort -s -k2,2 |
    awk -v pkg="$pkg" 'BEGIN { print "package " pkg ";\npublic final class R {" }
      { if ($2 != type) { if (type != "") print "}"; type = $2; print "public static final class " type " {" }
        if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); print "public static final int[] " $3 " = " v ";" }
        else print "public static final int " $3 " = " $4 ";" }
      END { if (type != "") print "}"; print "}" }' > "$out/R.java"
done
javac -nowarn -d $T/classes $(find $W/gen -name '*.java')
