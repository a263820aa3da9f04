#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource defined under src/main/res whose type and name
stand in one of the R classes the project gives (its own code) gets the id that R gives it, so aapt's R
and the given R agree. Every other resource (also those of the AARs' res folders named by -S in the
aapt.args file given as argument) gets an id above the given ones of its type, so no id the given R
reserves goes to another resource: a given name without its resource fails to resolve. Run by the build
before aapt."""
import glob, os, re, sys
from xml.etree import ElementTree

GIVEN = ['com/bradalor/ms/fly2tv/R.java', 'com/zalmevik/hiphone/webappbase/R.java',
         'com/zalmevik/hiphone/payment/R.java', 'com/bradalor/hmcttheme5/R.java',
         'com/zalmevik/ngxpushstream/R.java', 'com/ju/lib/utils/R.java', 'com/ju/lib/datalayer/R.java',
         'com/ju/lib/datareport/R.java', 'com/alberio/wsrtcvideocallsdk/R.java']
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
               'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'integer': 'integer',
               'bool': 'bool', 'plurals': 'plurals', 'drawable': 'drawable', 'fraction': 'fraction'}

def given_ids(src):
    ids = {}
    for path in GIVEN:
        cls = None
        for m in re.finditer(r'class (\w+)|int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;',
                             open(os.path.join(src, path), encoding='utf-8').read()):
            if m.group(1):
                cls = m.group(1)
            elif cls != 'styleable':
                ids[(cls, m.group(2))] = int(m.group(3), 0)
    return ids

def defined(res):
    found = {}
    value_ids = set()
    for d in sorted(glob.glob(os.path.join(res, '*'))):
        kind = os.path.basename(d).split('-')[0]
        for f in sorted(glob.glob(os.path.join(d, '*'))):
            name = os.path.basename(f)
            if kind == 'values':
                if name == 'public.xml':
                    continue
                for e in ElementTree.parse(f).getroot().iter():
                    t = e.get('type') if e.tag == 'item' else e.tag
                    if t in VALUE_TYPES and e.get('name') and not e.get('name').startswith('android:'):
                        found[(VALUE_TYPES[t], e.get('name').replace('.', '_'))] = e.get('name')
                    elif t in ('id', 'enum', 'flag') and e.get('name'):
                        # aapt makes an id of each enum and flag value an attr names
                        found[('id', e.get('name'))] = e.get('name')
                        value_ids.add(e.get('name'))
            else:
                found[(kind, name.split('.')[0])] = name.split('.')[0]
                if name.endswith('.xml'):
                    for i in re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()):
                        found[('id', i)] = i
    return found, value_ids

def main():
    root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    res = os.path.join(root, 'src/main/res')
    ids = given_ids(os.path.join(root, 'src/main/java'))
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Written by .ci/pin-ids.py: the ids of the R classes the project gives; the other resources above them. -->', '<resources>']
    found, value_ids = defined(res)
    for args in sys.argv[1:]:
        for d in re.findall(r'-S (\S+)', open(args, encoding='utf-8').read()):
            found = {**defined(d)[0], **found}
    top = {}
    for (t, n), i in ids.items():
        top[t] = max(top.get(t, 0), i)
    last_type = max(i >> 16 for i in ids.values())
    for (t, n), name in sorted(found.items()):
        if (t, n) not in ids:
            if t not in top:
                last_type += 1
                top[t] = (last_type << 16) - 1
            top[t] += 1
            ids[(t, n)] = top[t]
        # aapt only pins an id a values file defines; ids made by @+id in layouts are defined here
        if t == 'id' and name not in value_ids:
            lines.append('    <item type="id" name="%s"/>' % name)
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (t, name, ids[(t, n)]))
    lines.append('</resources>')
    out = os.path.join(res, 'values/public.xml')
    text = '\n'.join(lines) + '\n'
    if not os.path.exists(out) or open(out, encoding='utf-8').read() != text:
        open(out, 'w', encoding='utf-8').write(text)

if __name__ == '__main__':
    sys.exit(main())
