#!/usr/bin/env bash
# Android resources without Gradle or the SDK: explodes the AARs, links the app's and the libraries' res with
# Debian's aapt against API 29's framework-res.apk, and writes the R classes and Robolectric's test config.
#   android-res.sh BASEDIR BUILDDIR RPACKAGE
set -euo pipefail
base="$1"; out="$2"; rpkg="$3"
framework=/usr/share/android-framework-res/framework-res.apk
aar_root="$out/aar"; gen="$out/generated-sources/aapt"; aapt_out="$out/aapt"
rm -rf "$aar_root" "$gen" "$aapt_out"
mkdir -p "$aar_root/main" "$aar_root/test" "$gen" "$aapt_out/ids-res/values" "$out/classes" "$out/test-classes"

explode() { # list-file dest-kind classes-dir
    local list="$1" kind="$2" classes="$3" jars aar name dir
    [ -s "$list" ] || return 0
    IFS=':' read -r -a jars < "$list" || true
    for aar in "${jars[@]}"; do
        [ -n "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$aar_root/$kind/$name"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -qq -o "$jar" -d "$classes" -x 2>/dev/null 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' \
                'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
        done
        echo "$dir" >> "$aar_root/$kind.order"
    done
}
: > "$aar_root/main.order"; : > "$aar_root/test.order"
explode "$out/aar-main.txt" main "$out/classes"
explode "$out/aar-test.txt" test "$out/test-classes"

# aapt1 does not read some aapt2-only constructs that AARs carry: rewrite them (in BUILDDIR only).
find "$aar_root/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{(<attr\s+name="android:[^"]+")\s+format="[^"]*"}{$1}g;
    s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
    s{<dimen\s+name="([^"]+)"\s*>(-?[0-9.]+)</dimen>}{<item type="dimen" format="float" name="$1">$2</item>}g;
'

# Every @id / @+id that a layout or menu names, declared up front (aapt1 rejects forward @id references).
res_dirs=("$base/src/main/res")
while read -r dir; do [ -d "$dir/res" ] && res_dirs+=("$dir/res"); done < "$aar_root/main.order"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    find "${res_dirs[@]}" \( -path '*/layout*' -o -path '*/menu*' \) -name '*.xml' -print0 \
        | xargs -0 -r grep -ohE '@\+?id/[A-Za-z0-9_.]+' | sed -E 's/@\+?id\///' | sort -u \
        | sed 's/.*/    <item type="id" name="&"\/>/'
    echo '</resources>'
} > "$aapt_out/ids-res/values/ids.xml"

args=(package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$framework")
for dir in "${res_dirs[@]}"; do args+=(-S "$dir"); done
args+=(-S "$aapt_out/ids-res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
while read -r dir; do [ -d "$dir/assets" ] && args+=(-A "$dir/assets"); done < "$aar_root/main.order"
args+=(-J "$gen" --custom-package "$rpkg" --output-text-symbols "$aapt_out" -F "$out/resources.ap_")
aapt "${args[@]}"

# One R class per library package, with that library's own symbols and the merged ids.
perl - "$aapt_out/R.txt" "$gen" "$rpkg" "$aapt_out/missing-symbols.txt" "$aar_root/main.order" <<'PERL'
use strict; use warnings;
my ($merged, $gen, $rpkg, $missing_file, $order) = @ARGV;
my %val;
open my $m, '<', $merged or die $!;
while (<$m>) { chomp; my ($jt, $type, $name, $v) = /^(\S+) (\S+) (\S+) (.*)$/ or next; $val{"$type $name"} = [$jt, $v]; }
close $m;
my (%fields, @missing);
open my $o, '<', $order or die $!;
while (my $dir = <$o>) {
    chomp $dir;
    next unless -f "$dir/R.txt" && -f "$dir/AndroidManifest.xml";
    local $/; open my $mf, '<', "$dir/AndroidManifest.xml" or die $!; my $man = <$mf>; close $mf;
    my ($pkg) = $man =~ /package="([^"]+)"/ or next;
    next if $pkg eq $rpkg;
    open my $r, '<', "$dir/R.txt" or die $!; my @lines = split /\n/, <$r>; close $r;
    for (@lines) {
        my ($jt, $type, $name) = /^(\S+) (\S+) (\S+) / or next;
        if (my $e = $val{"$type $name"}) { $fields{$pkg}{$type}{$name} = $e; } else { push @missing, "$pkg $type $name"; }
    }
}
close $o;
for my $pkg (sort keys %fields) {
    my $path = "$gen/" . ($pkg =~ s{\.}{/}gr);
    system('mkdir', '-p', $path) == 0 or die;
    open my $j, '>', "$path/R.java" or die $!;
    print $j "package $pkg;\n\npublic final class R {\n";
    for my $type (sort keys %{$fields{$pkg}}) {
        print $j "    public static final class $type {\n";
        for my $name (sort keys %{$fields{$pkg}{$type}}) {
            my ($jt, $v) = @{$fields{$pkg}{$type}{$name}};
            $v =~ s/^\{(.*)\}$/{$1}/;
            print $j "        public static final $jt $name = $v;\n";
        }
        print $j "    }\n";
    }
    print $j "}\n";
    close $j;
}
open my $mo, '>', $missing_file or die $!; print $mo "$_\n" for @missing; close $mo;
PERL

# The code also reads two library R classes whose libraries it does not use (CountryCodePicker's com.hbb20.R and
# SmoothBottomBar's me.ibrahimsn.lib.R): they are made from the merged symbols, as any library R is.
app_r="$gen/$(echo "$rpkg" | tr . /)/R.java"
for pkg in com.hbb20 me.ibrahimsn.lib; do
    dir="$gen/$(echo "$pkg" | tr . /)"
    mkdir -p "$dir"
    sed "s/^package $rpkg;/package $pkg;/" "$app_r" > "$dir/R.java"
done

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
