#!/usr/bin/env bash
# build-res.sh BASEDIR (exec-maven-plugin, generate-sources): AARs in target/aars/{main,test} -> classes into
# target/(test-)classes, patched res -> aapt v1 -> R.java + resources.ap_, library R, test_config.properties
set -euo pipefail
B=$(cd "${1:-.}" && pwd); cd "$B"
FW=/usr/share/android-framework-res/framework-res.apk   # API 29 (Debian android-framework-res)
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
CFG=target/test-classes/com/android/tools/test_config.properties STAMP=target/.build-res.stamp
if [ -f "$STAMP" ] && [ -f "$CFG" ] && [ -z "$(find pom.xml build-res.sh src/main/AndroidManifest.xml \
     src/main/res src/main/assets target/aars -newer "$STAMP" -print -quit)" ]; then
  echo "build-res.sh: up to date"; exit 0; fi
xzip() { # xzip ZIP DEST [unzip args]
  local z=$1 d=$2; shift 2; mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -qo "$z" "$@" -d "$d" 2>/dev/null || [ $? -eq 11 ]
  else (cd "$d" && jar xf "$z"); rm -rf "$d/META-INF"; fi; }
for scope in main test; do
  out=target/classes; [ $scope = test ] && out=target/test-classes
  for a in target/aars/$scope/*.aar; do
    [ -e "$a" ] || continue; d=${a%.aar}; rm -rf "$d"; xzip "$B/$a" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && xzip "$B/$j" "$out" -x 'META-INF/*'; done
  done
done
GEN=target/generated-sources/r; rm -rf "$GEN" target/r-txt; mkdir -p "$GEN" target/r-txt
res=(); declare -A rtxt=()
# first -S wins in aapt: app res, then material (overrides appcompat), then the rest
for a in $(ls target/aars/main/material-*.aar 2>/dev/null) $(ls target/aars/main/*.aar | grep -v '/material-'); do
  d=${a%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ -s "$d/R.txt" ]; then rtxt[$p]="${rtxt[$p]:-} $d/R.txt"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -J "$GEN" --output-text-symbols target/r-txt -F target/resources.ap_
# library R classes: the symbols in each AAR's R.txt with the final ids from the app's R.txt (like AGP);
# aapt --extra-packages would put the FULL R in every package (78 MB of R.java, +8 s javac)
for p in "${!rtxt[@]}"; do
  out="$GEN/${p//.//}/R.java"; mkdir -p "$(dirname "$out")"
  awk -v pkg="$p" '
    FNR == NR { if ($1 == "int[]") { a = $0; sub(/^[^{]*/, "", a); arr[$3] = a } else val[$2 " " $3] = $4; next }
    { k = $2 " " $3; if (seen[k]++) next; if (!($2 in body)) types[++nt] = $2
      if ($1 == "int[]") body[$2] = body[$2] "    public static final int[] " $3 " = " (($3 in arr) ? arr[$3] : "{}") ";\n"
      else body[$2] = body[$2] "    public static final int " $3 " = " ((k in val) ? val[k] : "0") ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
          print "}" }' target/r-txt/R.txt ${rtxt[$p]} > "$out"
done
mkdir -p "$(dirname "$CFG")"
cat > "$CFG" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/target/resources.ap_
android_custom_package=com.jalvibex.monngon
P
touch "$STAMP"
echo "build-res.sh: R for com.jalvibex.monngon + ${#rtxt[@]} library packages, $(( ${#res[@]} / 2 )) AAR res dirs"
