// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: the device behind
// ISetup and IControl (the SDK's service and its IR blaster), in-process. It ships a small catalogue
// (types, brands, codesets, models, providers), keeps the devices and learned codes the app creates,
// and records every IR transmission so a test can read it. Codes are pulse-distance frames at 38 kHz
// made from the codeset's address and the key's id; no maker's real codes are in it.
package com.uei.control;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Blaster {
    static final String[] TYPES = {"TV", "STB", "Audio", "DVD", "Projector", "Aircon"};
    static final String[] TYPE_NAMES = {"TV", "STB", "Audio", "DVD", "Projector", "Air Conditioner"};
    static final int AIRCON = 5;
    /** English name and Chinese name of each brand, per type. */
    static final String[][][] BRANDS = {
        {{"Hisense", "海信"}, {"Samsung", "三星"}, {"Sony", "索尼"}, {"LG", "LG"}, {"Sharp", "夏普"},
         {"Philips", "飞利浦"}, {"Toshiba", "东芝"}, {"TCL", "TCL"}, {"Konka", "康佳"}, {"Skyworth", "创维"},
         {"Changhong", "长虹"}, {"Haier", "海尔"}},
        {{"Huawei", "华为"}, {"ZTE", "中兴"}, {"Skyworth", "创维"}, {"Coship", "同洲"}, {"Jiuzhou", "九州"}},
        {{"Sony", "索尼"}, {"Yamaha", "雅马哈"}, {"Philips", "飞利浦"}, {"Pioneer", "先锋"}},
        {{"Sony", "索尼"}, {"Philips", "飞利浦"}, {"Samsung", "三星"}, {"Pioneer", "先锋"}},
        {{"Epson", "爱普生"}, {"BenQ", "明基"}, {"Sony", "索尼"}, {"Optoma", "奥图码"}},
        {{"Gree", "格力"}, {"Midea", "美的"}, {"Haier", "海尔"}, {"Hisense", "海信"}}};
    static final int TOP_BRANDS = 6;
    /** Key labels; a key's function id is its position + 1. */
    static final String[] LABELS = {"Power", "Volume +", "Volume -", "Channel +", "Channel -", "Input",
        "Digit 0", "Digit 1", "Digit 2", "Digit 3", "Digit 4", "Digit 5", "Digit 6", "Digit 7", "Digit 8",
        "Digit 9", "Red", "Green", "Yellow", "Blue", "Menu", "Mute", "Last", "Home", "Back",
        "Menu Select (OK)", "Cursor Up", "Cursor Down", "Cursor Left", "Cursor Right", "Rewind", "Play/Pause",
        "Fast Forward", "Skip Reverse", "Stop", "Skip Forward", "Blackscreen", "Auto Adjust", "Screen Size",
        "Keystone"};
    /** Function ids of each type's full codeset (air conditioners: their buttons). */
    static final int[][] TYPE_KEYS = {
        range(1, 30), range(1, 30),
        concat(new int[] {1, 2, 3, 21, 22, 23, 25}, range(26, 36)),
        concat(new int[] {1, 2, 3, 21, 22, 23, 25}, range(26, 36)),
        concat(new int[] {1, 2, 3, 6, 21, 23}, range(26, 30), range(37, 40)),
        range(1, 9)};
    static final String[] AC_FUNCTIONS = {"Power", "Mode", "Fan Speed", "Temperature Up", "Temperature Down",
        "Swing Up/Down", "Swing Left/Right", "Sleep", "Turbo"};
    static final int[] AC_TYPES = {4, 11, 6, 8, 8, 14, 13, 5, 16};
    static final String[] COUNTRIES = {"China"};
    /** Province, its Chinese name, its cities and their Chinese names. */
    static final String[][] PROVINCES = {{"Beijing", "北京", "Beijing", "北京"},
        {"Shandong", "山东", "Jinan", "济南", "Qingdao", "青岛"}};
    /** Cable provider, the city it serves and the brand of its set-top boxes. */
    static final String[][] PROVIDERS = {{"Gehua CATV", "Beijing", "Huawei"},
        {"Shandong Cable", "Jinan", "Coship"}, {"Qingdao Cable", "Qingdao", "Jiuzhou"}};
    static final int MAX_DEVICES = 16;
    static final int FIRST_LEARNED_ID = 256;

    /** A codeset: the keys a remote model family has, sent with its own address. */
    static class Codeset {
        final int type;
        final String brand;
        final int number;
        final int[] functions;
        final String[] models;

        Codeset(int type, String brand, int number, int[] functions, String[] models) {
            this.type = type;
            this.brand = brand;
            this.number = number;
            this.functions = functions;
            this.models = models;
        }

        boolean has(int function) {
            for (int f : functions) {
                if (f == function) return true;
            }
            return false;
        }

        String[] labels() {
            String[] labels = new String[functions.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = type == AIRCON ? AC_FUNCTIONS[functions[i] - 1] : LABELS[functions[i] - 1];
            }
            return labels;
        }

        int[] code(int function) {
            return frame(new int[] {number & 0xff, function});
        }
    }

    /** One IR transmission: the device and function sent (0 for raw patterns), at frequency Hz. */
    public static class Transmission {
        public final int deviceId;
        public final int function;
        public final int frequency;
        public final int[] pattern;

        Transmission(int deviceId, int function, int frequency, int[] pattern) {
            this.deviceId = deviceId;
            this.function = function;
            this.frequency = frequency;
            this.pattern = pattern;
        }
    }

    private static Blaster sBlaster = new Blaster();

    private final List<Codeset> mCodesets = new ArrayList<Codeset>();
    private final List<IDevice> mDevices = new ArrayList<IDevice>();
    private final List<Transmission> mTransmissions = new CopyOnWriteArrayList<Transmission>();
    final List<ISetupReadyCallback> mReadyCallbacks = new CopyOnWriteArrayList<ISetupReadyCallback>();
    final List<IControlCallback> mControlCallbacks = new CopyOnWriteArrayList<IControlCallback>();
    final List<ILearnIRStatusCallback> mLearnCallbacks = new CopyOnWriteArrayList<ILearnIRStatusCallback>();
    private long mSession = 0;
    int mLastResult = 0;
    int mRegion = 8;
    private int mStatesMinutes = 0;
    private int mNextDeviceId = 1;
    private int mNextFunctionId = FIRST_LEARNED_ID;
    private int mType = 0;
    private String[] mBrands = new String[0];
    private List<Codeset> mCandidates = new ArrayList<Codeset>();
    private Codeset mCurrent;
    private List<Codeset> mMap;
    private int mMapTests;
    private int mMapMaxTotal;
    private int mMapFunction;
    private String[] mCities = new String[0];
    private String[] mProviders = new String[0];
    private boolean mLearning = false;
    private int[] mLearned;
    private int mActiveAirCon = 0;
    private IACStateChangedCallback mAirConCallback;
    private byte[] mFirmware;
    private final ExecutorService mCallbackThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Blaster callbacks");
            t.setDaemon(true);
            return t;
        }
    });

    Blaster() {
        for (int t = 0; t < TYPES.length; t++) {
            for (int b = 0; b < BRANDS[t].length; b++) {
                String brand = BRANDS[t][b][0];
                String prefix = brand.substring(0, 2).toUpperCase() + TYPES[t].charAt(0);
                for (int k = 0; k < (t == 0 ? 3 : 2); k++) {
                    // codeset 1 lacks Home and Last, codeset 2 the colour keys
                    ArrayList<Integer> keys = new ArrayList<Integer>();
                    for (int f : TYPE_KEYS[t]) {
                        if (t != AIRCON && ((k == 1 && (f == 23 || f == 24)) || (k == 2 && f >= 17 && f <= 20))) continue;
                        keys.add(f);
                    }
                    int[] functions = new int[keys.size()];
                    for (int i = 0; i < functions.length; i++) functions[i] = keys.get(i);
                    mCodesets.add(new Codeset(t, brand, 1000 * t + 10 * b + k, functions,
                            new String[] {prefix + (k + 1) + "00", prefix + (k + 1) + "50"}));
                }
            }
        }
    }

    /** The blaster the app's ISetup and IControl talk to. */
    public static Blaster get() {
        return sBlaster;
    }

    /** A new blaster with no devices (tests). */
    public static void reset() {
        sBlaster = new Blaster();
    }

    /** Every transmission so far, oldest first. */
    public List<Transmission> getTransmissions() {
        return Collections.unmodifiableList(mTransmissions);
    }

    /**
     * A signal reaching the learning receiver: while learning, it is kept as the learned signal and
     * learnIRCompleted reports 0 (or 1 for a signal that is no on/off pattern). Returns whether learning
     * took it.
     */
    public boolean receiveSignal(int[] pattern) throws android.os.RemoteException {
        int status;
        synchronized (this) {
            if (!mLearning) return false;
            mLearning = false;
            boolean valid = pattern != null && pattern.length > 0 && pattern.length % 2 == 0;
            mLearned = valid ? pattern.clone() : null;
            status = valid ? 0 : 1;
        }
        for (ILearnIRStatusCallback cb : mLearnCallbacks) cb.learnIRCompleted(status);
        return true;
    }

    // ---------------------------------------------------------------- codes

    static int[] range(int from, int to) {
        int[] r = new int[to - from + 1];
        for (int i = 0; i < r.length; i++) r[i] = from + i;
        return r;
    }

    static int[] concat(int[]... parts) {
        int n = 0;
        for (int[] p : parts) n += p.length;
        int[] r = new int[n];
        n = 0;
        for (int[] p : parts) {
            System.arraycopy(p, 0, r, n, p.length);
            n += p.length;
        }
        return r;
    }

    /** Pulse-distance frame (µs on/off): leader, each byte and its inverse LSB first, stop bit. */
    static int[] frame(int[] bytes) {
        int[] p = new int[2 + bytes.length * 32 + 2];
        p[0] = 9000;
        p[1] = 4500;
        int n = 2;
        for (int b : bytes) {
            int word = (b & 0xff) | ((~b & 0xff) << 8);
            for (int bit = 0; bit < 16; bit++) {
                p[n++] = 560;
                p[n++] = ((word >> bit) & 1) != 0 ? 1690 : 560;
            }
        }
        p[n++] = 560;
        p[n] = 40000;
        return p;
    }

    /**
     * Nothing leaves the device: the frame is only appended to the recorded list, always tagged
     * 38000 Hz whatever the codeset.
     */
    private void send(int deviceId, int function, int[] pattern) {
        mTransmissions.add(new Transmission(deviceId, function, 38000, pattern));
    }

    private int result(int code) {
        mLastResult = code;
        return code;
    }

    private void devicesChanged() {
        for (IControlCallback cb : mControlCallbacks) {
            try {
                cb.devicesChanged();
            } catch (android.os.RemoteException e) {
                mControlCallbacks.remove(cb);
            }
        }
    }

    // ---------------------------------------------------------------- session and set-up

    synchronized long newSession() {
        result(0);
        return ++mSession;
    }

    /** The blaster keeps no vendor key material to check a caller's key against: it activates nobody. */
    synchronized boolean activate(String auth) {
        result(ResultCode.NOT_ACTIVATED);
        return false;
    }

    synchronized int validate(long session) {
        // Every session, including one just handed out by newSession, is reported as not
        // activated, since activate never succeeds here.
        return result(ResultCode.NOT_ACTIVATED);
    }

    synchronized int selectRegion(int region) {
        if (region < 1 || region > 9) return result(ResultCode.INVALID_INDEX);
        mRegion = region;
        return result(0);
    }

    synchronized int setStatesExpiration(int minutes) {
        mStatesMinutes = minutes;
        return result(0);
    }

    synchronized String[] brands(int type, boolean topOnly, String filter) {
        if (type < 0 || type >= TYPES.length) {
            result(ResultCode.INVALID_INDEX);
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (int b = 0; b < BRANDS[type].length && (!topOnly || b < TOP_BRANDS); b++) {
            String name = BRANDS[type][b][0];
            if (filter == null || name.toLowerCase().startsWith(filter.toLowerCase())) list.add(name);
        }
        return handOut(type, list);
    }

    synchronized String[] searchBrands(int type, String text) {
        if (type < 0 || type >= TYPES.length || text == null) {
            result(ResultCode.INVALID_ARGUMENT);
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (String[] brand : BRANDS[type]) {
            if (brand[0].toLowerCase().contains(text.toLowerCase()) || brand[1].contains(text)) list.add(brand[0]);
        }
        return handOut(type, list);
    }

    private String[] handOut(int type, List<String> list) {
        mType = type;
        mBrands = list.toArray(new String[0]);
        result(0);
        return mBrands.clone();
    }

    /** UTF-16 (with byte-order mark) list of every brand in English and, for "cn", in Chinese. */
    synchronized byte[] brandXml(String lang) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-16\"?><Brands>");
        ArrayList<String> done = new ArrayList<String>();
        for (String[][] type : BRANDS) {
            for (String[] brand : type) {
                if (done.contains(brand[0])) continue;
                done.add(brand[0]);
                xml.append("<Brand><item lang=\"en\" name=\"").append(brand[0]).append("\"/>");
                if ("cn".equalsIgnoreCase(lang)) xml.append("<item lang=\"cn\" name=\"").append(brand[1]).append("\"/>");
                xml.append("</Brand>");
            }
        }
        result(0);
        return xml.append("</Brands>").toString().getBytes(Charset.forName("UTF-16"));
    }

    /** UTF-16 (with byte-order mark) list of provinces and their cities with Chinese names. */
    synchronized byte[] provinceXml(String lang) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-16\"?><Provinces>");
        for (String[] p : PROVINCES) {
            xml.append("<Province name=\"").append(p[0]).append("\" translation=\"").append(p[1]).append("\">");
            for (int i = 2; i < p.length; i += 2) {
                xml.append("<City name=\"").append(p[i]).append("\" translation=\"").append(p[i + 1]).append("\"/>");
            }
            xml.append("</Province>");
        }
        result(0);
        return xml.append("</Provinces>").toString().getBytes(Charset.forName("UTF-16"));
    }

    private List<Codeset> codesets(int type, String brand, String model) {
        ArrayList<Codeset> list = new ArrayList<Codeset>();
        for (Codeset c : mCodesets) {
            if (c.type != type || !c.brand.equals(brand)) continue;
            boolean match = model == null;
            for (String m : c.models) {
                match |= model != null && m.toLowerCase().contains(model.toLowerCase());
            }
            if (match) list.add(c);
        }
        return list;
    }

    synchronized int countByBrand(int brand, String model) {
        if (brand < 0 || brand >= mBrands.length) {
            result(ResultCode.INVALID_INDEX);
            return 0;
        }
        mCandidates = codesets(mType, mBrands[brand], model);
        result(0);
        return mCandidates.size();
    }

    synchronized int countByProvider(int provider) {
        if (provider < 0 || provider >= mProviders.length) {
            result(ResultCode.INVALID_INDEX);
            return 0;
        }
        mType = 1;
        for (String[] p : PROVIDERS) {
            if (p[0].equals(mProviders[provider])) mCandidates = codesets(1, p[2], null);
        }
        result(0);
        return mCandidates.size();
    }

    private Codeset candidate(int index) {
        if (index < 0 || index >= mCandidates.size()) {
            result(ResultCode.INVALID_INDEX);
            return null;
        }
        result(0);
        return mCandidates.get(index);
    }

    synchronized String[] testCodeset(int index) {
        Codeset c = candidate(index);
        if (c == null) return null;
        mCurrent = c;
        return c.labels();
    }

    synchronized int[] testCodesetFunctions(int index) {
        Codeset c = candidate(index);
        return c == null ? null : c.functions.clone();
    }

    /** Sends the key at this position of the codeset under test. */
    synchronized int testStart(int position) {
        if (mCurrent == null || position < 0 || position >= mCurrent.functions.length) {
            return result(ResultCode.INVALID_INDEX);
        }
        return testStartKey(mCurrent.functions[position]);
    }

    synchronized int testStartKey(int function) {
        if (mCurrent == null || !mCurrent.has(function)) return result(ResultCode.INVALID_FUNCTION);
        send(0, function, mCurrent.code(function));
        return result(0);
    }

    synchronized int testStop() {
        return result(mCurrent == null ? ResultCode.ERROR : 0);
    }

    // ---------------------------------------------------------------- setup map: one key tells candidates apart

    synchronized boolean setupMapAvailable(int brand) {
        if (brand < 0 || brand >= mBrands.length) {
            result(ResultCode.INVALID_INDEX);
            return false;
        }
        result(0);
        return codesets(mType, mBrands[brand], null).size() > 1;
    }

    /** Tests Power with each candidate's code in turn; maxTotal limits the tests. */
    synchronized SetupMapResult createSetupMap(int brand, int maxMatch, int maxTotal) {
        if (!setupMapAvailable(brand)) return null;
        mMap = codesets(mType, mBrands[brand], null);
        mMapTests = 0;
        mMapMaxTotal = maxTotal > 0 ? maxTotal : mMap.size();
        mMapFunction = mType == AIRCON ? 1 : mMap.get(0).functions[0];
        return mapStep(SetupMapStatusCode.TEST_NEXT_KEY);
    }

    private SetupMapResult mapStep(int status) {
        SetupMapResult r = new SetupMapResult();
        r.Status = status;
        r.CurrentCandidatesCount = mMap == null ? 0 : mMap.size();
        r.CurrentTestKeyIndex = mMapTests;
        if (mMap != null && !mMap.isEmpty()) {
            mCurrent = mMap.get(0);
            r.FunctionId = mMapFunction;
            r.FunctionLabel = mCurrent.labels()[0];
        }
        result(status < 0 ? ResultCode.ERROR : 0);
        return r;
    }

    synchronized int totalSetupMapKeys() {
        result(mMap == null ? ResultCode.ERROR : 0);
        return mMap == null ? 0 : Math.min(mMap.size(), mMapMaxTotal);
    }

    /** The tested candidate stays alone when it works and leaves the map when it does not. */
    synchronized SetupMapResult reportTestResult(boolean works) {
        if (mMap == null || mMap.isEmpty()) return mapStep(SetupMapStatusCode.ERROR);
        mMapTests++;
        Codeset tested = mMap.remove(0);
        if (works) {
            mMap.clear();
            mMap.add(tested);
            return mapStep(SetupMapStatusCode.FOUND);
        }
        if (mMap.isEmpty()) return mapStep(SetupMapStatusCode.NO_MATCH);
        if (mMapTests >= mMapMaxTotal) return mapStep(SetupMapStatusCode.TEST_LIMIT);
        return mapStep(mMap.size() == 1 ? SetupMapStatusCode.FOUND : SetupMapStatusCode.TEST_NEXT_KEY);
    }

    synchronized SetupMapResult moveToNextTest() {
        return mapStep(mMap == null ? SetupMapStatusCode.ERROR : SetupMapStatusCode.TEST_NEXT_KEY);
    }

    // ---------------------------------------------------------------- devices

    private boolean full() {
        if (mDevices.size() < MAX_DEVICES) return false;
        result(ResultCode.MAX_DEVICES);
        return true;
    }

    private <T extends IDevice> T keep(T device) {
        mDevices.add(device);
        result(0);
        devicesChanged();
        return device;
    }

    synchronized Device addDevice(Codeset codeset, String label) {
        if (codeset == null || full()) return null;
        return keep(new Device(mNextDeviceId++, codeset.type, codeset.brand,
                label != null ? label : codeset.brand + " " + TYPE_NAMES[codeset.type], codeset));
    }

    synchronized Device addDevice(int index, String label) {
        return addDevice(candidate(index), label);
    }

    synchronized AirConDevice addAirCon(Codeset codeset, String label) {
        if (codeset == null || full()) return null;
        return keep(new AirConDevice(mNextDeviceId++, label, codeset));
    }

    synchronized AirConDevice addAirCon(int index, String label) {
        return addAirCon(candidate(index), label);
    }

    synchronized Codeset mapResult() {
        if (mMap == null || mMap.isEmpty()) {
            result(ResultCode.ERROR);
            return null;
        }
        return mMap.get(0);
    }

    /** An air conditioner from a codeset file: its name is the codeset number, its data not empty. */
    synchronized AirConDevice addAirConByData(String codeset, byte[] data) {
        for (Codeset c : mCodesets) {
            if (c.type == AIRCON && String.valueOf(c.number).equals(codeset) && data != null && data.length > 0) {
                return addAirCon(c, c.brand + " AirCon");
            }
        }
        result(ResultCode.INVALID_ARGUMENT);
        return null;
    }

    synchronized Device createDevice(String type, String brand, String label) {
        int t = -1;
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type) || TYPE_NAMES[i].equals(type)) t = i;
        }
        if (t < 0 || t == AIRCON) {
            result(ResultCode.INVALID_ARGUMENT);
            return null;
        }
        if (full()) return null;
        return keep(new Device(mNextDeviceId++, t, brand, label, null));
    }

    private IDevice device(int id) {
        for (IDevice d : mDevices) {
            if (d.getId() == id) return d;
        }
        result(ResultCode.INVALID_DEVICE);
        return null;
    }

    synchronized int removeDevice(int id) {
        IDevice d = device(id);
        if (d == null) return mLastResult;
        mDevices.remove(d);
        if (mActiveAirCon == id) mActiveAirCon = 0;
        devicesChanged();
        return result(0);
    }

    synchronized int editLabel(int id, String label) {
        IDevice d = device(id);
        if (d == null) return mLastResult;
        if (d instanceof Device) ((Device) d).Name = label;
        else ((AirConDevice) d).Name = label;
        devicesChanged();
        return result(0);
    }

    synchronized Device[] devices() {
        ArrayList<Device> list = new ArrayList<Device>();
        for (IDevice d : mDevices) {
            if (d instanceof Device) list.add((Device) d);
        }
        result(0);
        return list.toArray(new Device[0]);
    }

    synchronized AirConDevice[] airCons() {
        ArrayList<AirConDevice> list = new ArrayList<AirConDevice>();
        for (IDevice d : mDevices) {
            if (d instanceof AirConDevice) list.add((AirConDevice) d);
        }
        result(0);
        return list.toArray(new AirConDevice[0]);
    }

    /** Every device: kind, codeset, type, brand, name and learned keys (id, name, signal). */
    synchronized byte[] export() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(mDevices.size());
            for (IDevice d : mDevices) {
                boolean ac = d instanceof AirConDevice;
                Codeset c = ac ? ((AirConDevice) d).mCodeset : ((Device) d).mCodeset;
                out.writeBoolean(ac);
                out.writeInt(c == null ? -1 : c.number);
                out.writeInt(ac ? AIRCON : ((Device) d).mType);
                out.writeUTF(d.getBrand());
                out.writeUTF(d.getName());
                if (ac) continue;
                Device dev = (Device) d;
                out.writeInt(dev.mLearned.size());
                for (IRFunction f : dev.KeyFunctions) {
                    if (!dev.mLearned.containsKey(f.Id)) continue;
                    out.writeUTF(f.Name);
                    int[] p = dev.mLearned.get(f.Id);
                    out.writeInt(p.length);
                    for (int v : p) out.writeInt(v);
                }
            }
        } catch (IOException e) {
            result(ResultCode.ERROR);
            return null;
        }
        result(0);
        return bytes.toByteArray();
    }

    /** Replaces the devices with those of an export. */
    synchronized int importDevices(byte[] data) {
        ArrayList<IDevice> devices = new ArrayList<IDevice>();
        int nextId = 1;
        int nextFunction = FIRST_LEARNED_ID;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int n = in.readInt(); n > 0; n--) {
                boolean ac = in.readBoolean();
                int number = in.readInt();
                int type = in.readInt();
                String brand = in.readUTF();
                String name = in.readUTF();
                Codeset codeset = null;
                for (Codeset c : mCodesets) {
                    if (c.number == number) codeset = c;
                }
                if (ac) {
                    devices.add(new AirConDevice(nextId++, name, codeset));
                    continue;
                }
                Device d = new Device(nextId++, type, brand, name, codeset);
                for (int l = in.readInt(); l > 0; l--) {
                    String label = in.readUTF();
                    int[] p = new int[in.readInt()];
                    for (int i = 0; i < p.length; i++) p[i] = in.readInt();
                    d.KeyFunctions.add(new IRFunction(nextFunction, label, true));
                    d.mLearned.put(nextFunction++, p);
                }
                d.syncFunctions();
                devices.add(d);
            }
        } catch (Exception e) {
            return result(ResultCode.INVALID_ARGUMENT);
        }
        mDevices.clear();
        mDevices.addAll(devices);
        mNextDeviceId = nextId;
        mNextFunctionId = nextFunction;
        devicesChanged();
        return result(0);
    }

    // ---------------------------------------------------------------- learning

    synchronized int startLearning() {
        mLearning = true;
        result(0);
        for (ILearnIRStatusCallback cb : mLearnCallbacks) {
            try {
                cb.learnIRReady(0);
            } catch (android.os.RemoteException e) {
                mLearnCallbacks.remove(cb);
            }
        }
        return 0;
    }

    synchronized int stopLearning() {
        mLearning = false;
        return result(0);
    }

    synchronized int testLearned() {
        if (mLearned == null) return result(ResultCode.ERROR);
        send(0, 0, mLearned);
        return result(0);
    }

    /** Stores the learned signal as a new key of the device; returns its id (>= 256) or a result code. */
    synchronized int addLearned(int deviceId, String label) {
        IDevice d = device(deviceId);
        if (!(d instanceof Device)) return result(ResultCode.INVALID_DEVICE);
        if (mLearned == null) return result(ResultCode.ERROR);
        Device dev = (Device) d;
        int id = mNextFunctionId++;
        dev.KeyFunctions.add(new IRFunction(id, label, true));
        dev.mLearned.put(id, mLearned);
        dev.syncFunctions();
        devicesChanged();
        result(0);
        return id;
    }

    synchronized int editLearned(int deviceId, int function) {
        IDevice d = device(deviceId);
        if (!(d instanceof Device)) return result(ResultCode.INVALID_DEVICE);
        IRFunction f = ((Device) d).function(function);
        if (f == null) return result(ResultCode.INVALID_FUNCTION);
        if (mLearned == null) return result(ResultCode.ERROR);
        f.IsLearned = true;
        ((Device) d).mLearned.put(function, mLearned);
        return result(0);
    }

    synchronized int removeLearned(int deviceId, int function) {
        IDevice d = device(deviceId);
        if (!(d instanceof Device)) return result(ResultCode.INVALID_DEVICE);
        Device dev = (Device) d;
        IRFunction f = dev.function(function);
        if (f == null || !f.IsLearned) return result(ResultCode.INVALID_FUNCTION);
        dev.mLearned.remove(function);
        if (dev.mCodeset != null && dev.mCodeset.has(function)) {
            f.IsLearned = false;
        } else {
            dev.KeyFunctions.remove(f);
            dev.syncFunctions();
        }
        devicesChanged();
        return result(0);
    }

    // ---------------------------------------------------------------- sending

    synchronized int sendIR(IRAction action) {
        IDevice d = device(action.DeviceId);
        if (d == null) return mLastResult;
        if (d instanceof AirConDevice) return pressAirCon((AirConDevice) d, action.Function);
        Device dev = (Device) d;
        int[] pattern = dev.mLearned.get(action.Function);
        if (pattern == null && dev.mCodeset != null && dev.mCodeset.has(action.Function)) {
            pattern = dev.mCodeset.code(action.Function);
        }
        if (pattern == null) return result(ResultCode.INVALID_FUNCTION);
        send(dev.Id, action.Function, pattern);
        return result(0);
    }

    synchronized int stopIR() {
        // Only reports success, because sendIR records one finished frame per call and leaves no
        // repeating transmission to stop.
        return result(0);
    }

    synchronized int transmit(int frequency, int[] pattern) {
        if (frequency <= 0 || pattern == null || pattern.length == 0 || pattern.length % 2 != 0) {
            return result(ResultCode.INVALID_ARGUMENT);
        }
        // Any positive frequency is accepted and the pattern is only recorded, with device and
        // function 0, so no signal is emitted.
        mTransmissions.add(new Transmission(0, 0, frequency, pattern.clone()));
        return result(0);
    }

    synchronized String label(int function) {
        if (function >= 1 && function <= LABELS.length) {
            result(0);
            return LABELS[function - 1];
        }
        for (IDevice d : mDevices) {
            IRFunction f = d instanceof Device ? ((Device) d).function(function) : null;
            if (f != null) {
                result(0);
                return f.Name;
            }
        }
        result(ResultCode.INVALID_FUNCTION);
        return null;
    }

    // ---------------------------------------------------------------- air conditioners

    /** A key changes the state it names; the remote then sends the whole state. */
    private int pressAirCon(AirConDevice ac, int function) {
        AirConFunction f = ac.getFunctionById(function);
        if (f == null) return result(ResultCode.INVALID_FUNCTION);
        expireStates(ac);
        AirConState power = ac.state(4);
        if (power.Value == 0 && f.FunctionType != 4) return result(ResultCode.NOT_SUPPORTED);
        AirConState s = ac.state(f.FunctionType);
        String[] words = AirConDefines.values(f.FunctionType);
        if (words != null) {
            s.Value = (s.Value + 1) % words.length;
        } else if (f.Name.equals("Temperature Up")) {
            s.Value = Math.min(30, s.Value + 1);
        } else {
            s.Value = Math.max(16, s.Value - 1);
        }
        ac.mStatesTime = System.currentTimeMillis();
        int[] bytes = new int[1 + ac.mStates.length];
        bytes[0] = ac.mCodeset.number & 0xff;
        for (int i = 0; i < ac.mStates.length; i++) bytes[i + 1] = ac.mStates[i].Value;
        send(ac.Id, function, frame(bytes));
        if (ac.Id == mActiveAirCon) reportStates(ac);
        return result(0);
    }

    private void expireStates(AirConDevice ac) {
        if (mStatesMinutes > 0 && System.currentTimeMillis() - ac.mStatesTime > mStatesMinutes * 60000L) {
            ac.resetStates();
        }
    }

    private void reportStates(AirConDevice ac) {
        boolean on = ac.state(4).Value != 0;
        final AirConWidgetStatus[] widgets = new AirConWidgetStatus[ac.AirConFunctions.size()];
        for (int i = 0; i < widgets.length; i++) {
            AirConFunction f = ac.AirConFunctions.get(i);
            widgets[i] = new AirConWidgetStatus(f.Id, on || f.FunctionType == 4);
        }
        for (AirConState s : ac.mStates) {
            s.Enabled = on || ac.getFunctionById(s.Id).FunctionType == 4;
        }
        final IACStateChangedCallback callback = mAirConCallback;
        final int id = ac.Id;
        final AirConState[] states = ac.mStates;
        if (callback == null) return;
        // as over a binder: on the service's own thread, after the call has returned
        mCallbackThread.execute(new Runnable() {
            public void run() {
                try {
                    callback.statesChanged(id, states, widgets);
                } catch (android.os.RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    synchronized int activateAirCon(int deviceId, IACStateChangedCallback callback) {
        IDevice d = device(deviceId);
        if (!(d instanceof AirConDevice)) return result(ResultCode.INVALID_DEVICE);
        mActiveAirCon = deviceId;
        mAirConCallback = callback;
        expireStates((AirConDevice) d);
        reportStates((AirConDevice) d);
        return result(0);
    }

    /** Keeps a firmware image; an empty one is refused. */
    synchronized int updateFirmware(byte[] image) {
        if (image == null || image.length == 0) return result(ResultCode.INVALID_ARGUMENT);
        // The copy is only kept in mFirmware, which no other method reads, so no device is flashed
        // and the blaster's behaviour does not change.
        mFirmware = image.clone();
        return result(0);
    }

    // ---------------------------------------------------------------- provinces and providers

    synchronized String[] countries() {
        result(0);
        return COUNTRIES.clone();
    }

    synchronized String[] provinces(int country) {
        if (country != 0) {
            result(ResultCode.INVALID_INDEX);
            return null;
        }
        String[] list = new String[PROVINCES.length];
        for (int i = 0; i < list.length; i++) list[i] = PROVINCES[i][0];
        result(0);
        return list;
    }

    synchronized String[] cities(int province) {
        if (province < 0 || province >= PROVINCES.length) {
            result(ResultCode.INVALID_INDEX);
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 2; i < PROVINCES[province].length; i += 2) list.add(PROVINCES[province][i]);
        mCities = list.toArray(new String[0]);
        result(0);
        return mCities.clone();
    }

    synchronized String[] providersByProvince(int province) {
        if (province < 0 || province >= PROVINCES.length) {
            result(ResultCode.INVALID_INDEX);
            return null;
        }
        ArrayList<String> cities = new ArrayList<String>();
        for (int i = 2; i < PROVINCES[province].length; i += 2) cities.add(PROVINCES[province][i]);
        return providers(cities);
    }

    synchronized String[] providersByCity(int city) {
        if (city < 0 || city >= mCities.length) {
            result(ResultCode.INVALID_INDEX);
            return null;
        }
        ArrayList<String> cities = new ArrayList<String>();
        cities.add(mCities[city]);
        return providers(cities);
    }

    private String[] providers(List<String> cities) {
        ArrayList<String> list = new ArrayList<String>();
        for (String[] p : PROVIDERS) {
            if (cities.contains(p[1])) list.add(p[0]);
        }
        mProviders = list.toArray(new String[0]);
        result(0);
        return mProviders.clone();
    }
}
