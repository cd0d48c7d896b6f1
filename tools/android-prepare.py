#!/usr/bin/env python3
"""android-prepare.py - the Android part of a Maven build without the Android SDK.

 1. Unpacks every AAR under --aar-files (laid out by maven-dependency-plugin:copy-dependencies
    with useRepositoryLayout) into --aar-dir/<same path>/, and merges its classes.jar and
    libs/*.jar into --classes-dir (target/classes), so the AAR classes are on the class path of
    kotlinc, javac and surefire alike (Maven itself never puts an AAR on a class path).
 2. Makes the AARs' res/ digestible for Debian's aapt v1 (the AARs are built by aapt2):
      <id name="x"/>                              -> <item type="id" name="x"/>
      <attr name="android:foo" format=".."/> inside <declare-styleable>  -> format dropped
      the same attr twice in one <declare-styleable>                     -> later one dropped
 3. Runs aapt once over the app manifest + src/main/res (first, so the app wins) and the res/ of
    every AAR (as overlays, --auto-add-overlay):
      R.java for the app package and --extra-packages (into --r-dir),
      --out-dir/resources.ap_ (for Robolectric) and --out-dir/R.txt (all symbols, final ids).
 4. Writes an R.java for every AAR package, with just the symbols of that AAR's R.txt and the
    ids from --out-dir/R.txt (what AGP does), instead of aapt --extra-packages for them.
"""
import argparse, os, re, shutil, subprocess, sys, zipfile

ap = argparse.ArgumentParser()
ap.add_argument('--aar-files', required=True)
ap.add_argument('--aar-dir', required=True)
ap.add_argument('--classes-dir', required=True)
ap.add_argument('--r-dir', required=True)
ap.add_argument('--out-dir', required=True)
ap.add_argument('--framework', required=True, help='android.jar-like APK with resources.arsc')
ap.add_argument('--manifest', default='src/main/AndroidManifest.xml')
ap.add_argument('--res', default='src/main/res')
ap.add_argument('--assets', default='src/main/assets')
ap.add_argument('--extra-packages', default='')
ap.add_argument('--aapt', default='aapt')
ap.add_argument('--no-aar-res', action='store_true', help='experiment: leave the AAR resources out')
a = ap.parse_args()

if not shutil.which(a.aapt):
    sys.exit('aapt not found: apt-get install -y aapt')
if not os.path.isfile(a.framework):
    sys.exit(f'{a.framework} not found')

# ------------------------------------------------------------------ 1. + 2. AARs
WANT = re.compile(r'^(classes\.jar|libs/.*\.jar|res/.*|assets/.*|AndroidManifest\.xml|R\.txt)$')
SKIP_CLASS_ENTRY = re.compile(r'^(META-INF/MANIFEST\.MF|module-info\.class|META-INF/versions/.*)$')

def framework_attrs():
    """The android:attr names that --framework defines. Debian's framework-res.apk is API 29:
    attributes of later APIs (android:lStar, ...) that AARs use are dropped from their res."""
    out = subprocess.run([a.aapt, 'dump', 'resources', a.framework], capture_output=True, text=True).stdout
    global KNOWN_DIMENS
    KNOWN_DIMENS = set(re.findall(r'spec resource 0x[0-9a-f]+ android:((?:dimen|color)/\w+):', out))
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+):', out))

KNOWN_ATTRS = None
KNOWN_DIMENS = None

def drop_unknown_attrs(s):
    s = re.sub(r'<attr\s+name="android:(\w+)"[^>]*?/>',
               lambda m: m.group(0) if m.group(1) in KNOWN_ATTRS else '', s)
    s = re.sub(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>',
               lambda m: m.group(0) if m.group(1) in KNOWN_ATTRS else '', s, flags=re.S)
    return re.sub(r'\s+android:(\w+)="[^"]*"',
                  lambda m: m.group(0) if m.group(1) in KNOWN_ATTRS or m.group(1) in ('id',) else '', s)

def fix_res_xml(path):
    s = open(path, encoding='utf-8').read()
    o = drop_unknown_attrs(s)
    # framework dimens of later APIs (glance's @android:dimen/system_app_widget_background_radius, API 31)
    o = re.sub(r'@android:(dimen/\w+)', lambda m: m.group(0) if m.group(1) in KNOWN_DIMENS else '16dp', o)
    if s != o:
        open(path, 'w', encoding='utf-8').write(o)

def fix_values_xml(path):
    s = open(path, encoding='utf-8').read()
    o = s
    s = drop_unknown_attrs(s)
    # values (of values-v31 and up) that name framework colours/dimens of later APIs: dropped, the
    # AAR's default values apply
    s = re.sub(r'<(\w+)\b[^>]*>\s*@android:((?:color|dimen)/\w+)\s*</\1>',
               lambda m: m.group(0) if m.group(2) in KNOWN_DIMENS else '', s)
    s = re.sub(r'<id(\s+name="[^"]*")\s*/>', r'<item type="id"\1/>', s)
    s = re.sub(r'<id(\s+name="[^"]*")\s*>(.*?)</id>', r'<item type="id"\1>\2</item>', s, flags=re.S)

    def fix_styleable(m):
        seen = set()
        def fix_attr(am):
            el = am.group(0)
            name = re.search(r'\bname="([^"]*)"', el).group(1)
            if name in seen:
                return ''
            seen.add(name)
            if name.startswith('android:'):
                el = re.sub(r'\s+format="[^"]*"', '', el)
            return el
        return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*>.*?</attr>', fix_attr, m.group(0), flags=re.S)
    s = re.sub(r'<declare-styleable\b.*?</declare-styleable>', fix_styleable, s, flags=re.S)
    if s != o:
        open(path, 'w', encoding='utf-8').write(s)

libs = []   # (res dir or None, package or None, R.txt or None)
os.makedirs(a.classes_dir, exist_ok=True)
classes_marker = os.path.join(a.classes_dir, '.aar-classes')   # gone with target/classes -> unpack all again
fresh = not os.path.exists(classes_marker)
for root, _, files in os.walk(a.aar_files):
    for f in sorted(files):
        if not f.endswith('.aar'):
            continue
        aar = os.path.join(root, f)
        d = os.path.join(a.aar_dir, os.path.relpath(aar, a.aar_files)[:-4])
        stamp = os.path.join(d, '.unpacked')
        if fresh or not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar)):
            shutil.rmtree(d, ignore_errors=True)
            os.makedirs(d)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d, [n for n in z.namelist() if WANT.match(n)])
            jars = [os.path.join(d, 'classes.jar')]
            if os.path.isdir(os.path.join(d, 'libs')):
                jars += [os.path.join(d, 'libs', j) for j in sorted(os.listdir(os.path.join(d, 'libs'))) if j.endswith('.jar')]
            for j in jars:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        z.extractall(a.classes_dir, [n for n in z.namelist() if not SKIP_CLASS_ENTRY.match(n)])
            if KNOWN_ATTRS is None:
                KNOWN_ATTRS = framework_attrs()
            for vd in [x for x in os.listdir(os.path.join(d, 'res'))] if os.path.isdir(os.path.join(d, 'res')) else []:
                for x in os.listdir(os.path.join(d, 'res', vd)):
                    if x.endswith('.xml'):
                        (fix_values_xml if vd.startswith('values') else fix_res_xml)(os.path.join(d, 'res', vd, x))
            open(stamp, 'w').close()
        pkg = None
        man = os.path.join(d, 'AndroidManifest.xml')
        if os.path.exists(man):
            m = re.search(r'\bpackage="([^"]+)"', open(man, encoding='utf-8').read())
            pkg = m and m.group(1)
        res = os.path.join(d, 'res')
        has_res = os.path.isdir(res) and any(os.listdir(res))
        rtxt = os.path.join(d, 'R.txt')
        rtxt = rtxt if os.path.exists(rtxt) else None     # an empty R.txt: no symbols, no R class
        libs.append((res if has_res else None, pkg if (has_res or rtxt) else None, rtxt))
open(classes_marker, 'w').close()

# An enum/flag attr that two AARs both define (exoplayer-ui 2.x and media3-ui) stops aapt v1
# ("already defined with incompatible format"): the first AAR's definition is kept.
enum_attrs = set()
for res, _, _ in libs:
    for vd in sorted(os.listdir(res)) if res else []:
        for x in sorted(os.listdir(os.path.join(res, vd))) if vd.startswith('values') else []:
            path = os.path.join(res, vd, x)
            if not x.endswith('.xml'):
                continue
            s = open(path, encoding='utf-8').read()
            def dedupe(m):
                if m.group(1) in enum_attrs:
                    return ''
                enum_attrs.add(m.group(1))
                return m.group(0)
            body = re.split(r'(<declare-styleable\b.*?</declare-styleable>)', s, flags=re.S)
            o = ''.join(p if p.startswith('<declare-styleable') else
                        re.sub(r'<attr\b[^>]*\bname="([^"]+)"[^>]*>\s*<(?:enum|flag)\b.*?</attr>', dedupe, p, flags=re.S)
                        for p in body)
            if o != s:
                open(path, 'w', encoding='utf-8').write(o)

# ------------------------------------------------------------------ 3. aapt
for x in (a.r_dir, a.out_dir):
    shutil.rmtree(x, ignore_errors=True)
    os.makedirs(x)
# aapt v1 knows no res/navigation: its graphs go in as res/xml, and R gets a navigation class
# holding the same ids (NavInflater reads any XML resource).
app_res, nav_graphs = a.res, []
if os.path.isdir(os.path.join(a.res, 'navigation')):
    app_res = os.path.join(a.out_dir, 'app-res')
    shutil.copytree(a.res, app_res, ignore=shutil.ignore_patterns('navigation'))
    os.makedirs(os.path.join(app_res, 'xml'), exist_ok=True)
    for f in sorted(os.listdir(os.path.join(a.res, 'navigation'))):
        shutil.copy(os.path.join(a.res, 'navigation', f), os.path.join(app_res, 'xml', f))
        nav_graphs.append(f.rsplit('.', 1)[0])
cmd = [a.aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', a.manifest, '-S', app_res]
for res, _, _ in libs:
    if res and not a.no_aar_res:
        cmd += ['-S', res]
if os.path.isdir(a.assets):
    cmd += ['-A', a.assets]
cmd += ['-I', a.framework, '-J', a.r_dir, '-F', os.path.join(a.out_dir, 'resources.ap_'),
        '--output-text-symbols', a.out_dir]
user_pkgs = [p for p in a.extra_packages.split(':') if p]
if user_pkgs:   # full copies of the app R (aapt --extra-packages): cheap for a few packages
    cmd += ['--extra-packages', ':'.join(user_pkgs)]
r = subprocess.run(cmd)
if r.returncode:
    sys.exit(f'aapt failed ({r.returncode})')

if nav_graphs:
    for root, _, files in os.walk(a.r_dir):
        for f in files:
            if f != 'R.java':
                continue
            path = os.path.join(root, f)
            java = open(path, encoding='utf-8').read()
            ids = {n: re.search(r'public static final int %s=(0x[0-9a-f]+);' % n,
                                java.split('public static final class xml {', 1)[1]).group(1) for n in nav_graphs}
            nav = '    public static final class navigation {\n' + ''.join(
                f'        public static final int {n}={v};\n' for n, v in ids.items()) + '    }\n'
            java = java.replace('public final class R {\n', 'public final class R {\n' + nav, 1)
            open(path, 'w', encoding='utf-8').write(java)

# ------------------------------------------------------------------ 4. R classes of the AARs
# aapt --extra-packages would write a full copy of the (big) app R for each of ~70 AAR packages
# (120 MB of Java for this small app). Like AGP, give each AAR package only the symbols listed
# in its own R.txt, with the final values from the app's R.txt.
def read_rtxt(path):
    syms = {}
    for ln in open(path, encoding='utf-8'):
        parts = ln.split(None, 3)
        if len(parts) >= 3:
            syms[(parts[1], parts[2])] = (parts[0], parts[3].strip() if len(parts) > 3 else '')
    return syms

app_syms = read_rtxt(os.path.join(a.out_dir, 'R.txt'))
by_pkg = {}
for res, pkg, rtxt in libs:
    if not pkg or pkg in user_pkgs:
        continue
    want = by_pkg.setdefault(pkg, {})
    if rtxt:
        want.update(read_rtxt(rtxt))
    else:                       # resources but no R.txt: give it everything
        want.update(app_syms)
missing = 0
for pkg, want in sorted(by_pkg.items()):
    if not want:
        continue
    types = {}
    for (typ, name), (jt, _) in sorted(want.items()):
        jt2, val = app_syms.get((typ, name), (jt, None))
        if val is None:
            missing += 1
            val = '{ }' if jt == 'int[]' else '0'
        types.setdefault(typ, []).append(f'    public static final {jt2} {name} = {val};')
    out = [f'package {pkg};', '', 'public final class R {']
    for typ, lines in sorted(types.items()):
        out += [f'  public static final class {typ} {{'] + lines + ['  }']
    out.append('}')
    d = os.path.join(a.r_dir, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write('\n'.join(out) + '\n')
print(f'android-prepare: {sum(1 for x in libs if x[0])} AAR res dirs, {len(app_syms)} symbols, '
      f'R classes for {len(by_pkg)} AAR packages' + (f' ({missing} symbols not in the merged table)' if missing else ''))
