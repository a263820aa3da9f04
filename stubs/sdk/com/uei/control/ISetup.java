// Stand-in for the UEI QuickSet IR SDK (com.uei.control), which no registry serves: only the members the
// app calls. The set-up side of the SDK service; every call goes to the Blaster.
package com.uei.control;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Every instance reaches the one Blaster from Blaster.get() and ignores its IBinder, and the
 * session and string arguments (s, a) that most methods take are passed on to nothing, so no
 * session value is checked there. Some other arguments are dropped as well, such as the online
 * flag of searchBrands and getCodesetCount, and getDeviceTypes and getDeviceCategories both return
 * a copy of the same Blaster.TYPES list.
 */
public class ISetup {

    public ISetup(IBinder binder) {
    }

    private static Blaster b() {
        return Blaster.get();
    }

    public long getSession() throws RemoteException { return b().newSession(); }

    public int validateSession(long session) throws RemoteException { return b().validate(session); }

    public boolean activateQuicksetService(String auth) throws RemoteException { return b().activate(auth); }

    public int getLastResultcode() throws RemoteException { return b().mLastResult; }

    public int selectRegion(int region) throws RemoteException { return b().selectRegion(region); }

    public int getCurrentRegion() throws RemoteException { return b().mRegion; }

    public int setExpirationForAirConStates(int minutes) throws RemoteException { return b().setStatesExpiration(minutes); }

    public int getModelSearchLockStatus() throws RemoteException { return 0; }

    public void registerSetupReadyCallback(ISetupReadyCallback callback) throws RemoteException {
        b().mReadyCallbacks.add(callback);
        callback.QSSetupIsReady(0);
    }

    public void unregisterSetupReadyCallback(ISetupReadyCallback callback) throws RemoteException {
        b().mReadyCallbacks.remove(callback);
    }

    public void registerLearnIRStatusCallback(ILearnIRStatusCallback callback) throws RemoteException {
        b().mLearnCallbacks.add(callback);
    }

    public void unregisterLearnIRStatusCallback(ILearnIRStatusCallback callback) throws RemoteException {
        b().mLearnCallbacks.remove(callback);
    }

    public String[] getDeviceTypes(long s, String a) throws RemoteException { return Blaster.TYPES.clone(); }

    public String[] getDeviceCategories(long s, String a) throws RemoteException { return Blaster.TYPES.clone(); }

    public String[] getBrandsEx(long s, String a, int type, boolean topOnly, String filter) throws RemoteException {
        return b().brands(type, topOnly, filter);
    }

    public String[] searchBrands(long s, String a, int type, String text, boolean online) throws RemoteException {
        return b().searchBrands(type, text);
    }

    public byte[] getBrandXMLFile(long s, String a, String lang) throws RemoteException { return b().brandXml(lang); }

    public int getCodesetCountByBrand(long s, String a, int brand) throws RemoteException {
        return b().countByBrand(brand, null);
    }

    public int getCodesetCount(long s, String a, int brand, String model, boolean online) throws RemoteException {
        return b().countByBrand(brand, model);
    }

    public String[] testCodeset(long s, String a, int codeset) throws RemoteException { return b().testCodeset(codeset); }

    public int[] getTestCodesetFunctions(long s, String a, int codeset) throws RemoteException {
        return b().testCodesetFunctions(codeset);
    }

    public boolean isSetupMapAvailable(long s, String a, int brand) throws RemoteException {
        return b().setupMapAvailable(brand);
    }

    public SetupMapResult createSetupMap(long s, String a, int brand, int maxMatch, int maxTotal) throws RemoteException {
        return b().createSetupMap(brand, maxMatch, maxTotal);
    }

    public int getTotalSetupMapTestKeysCount(long s, String a) throws RemoteException { return b().totalSetupMapKeys(); }

    public SetupMapResult reportTestResult(long s, String a, boolean works) throws RemoteException {
        return b().reportTestResult(works);
    }

    public SetupMapResult moveToNextTest(long s, String a) throws RemoteException { return b().moveToNextTest(); }

    public int testFunctionStartIR(long s, String a, int position) throws RemoteException { return b().testStart(position); }

    public int testFunctionByKeyIdStartIR(long s, String a, int keyId) throws RemoteException { return b().testStartKey(keyId); }

    public int testFunctionStopIR(long s, String a) throws RemoteException { return b().testStop(); }

    public Device addDevice(long s, String a, int codeset) throws RemoteException { return b().addDevice(codeset, null); }

    public Device addDeviceWithLabel(long s, String a, int codeset, String label) throws RemoteException {
        return b().addDevice(codeset, label);
    }

    public Device addCurrentSetupMapDevice(long s, String a) throws RemoteException {
        return b().addDevice(b().mapResult(), null);
    }

    public AirConDevice addAirConDeviceByIndex(long s, String a, String label, int codeset) throws RemoteException {
        return b().addAirCon(codeset, label);
    }

    public AirConDevice addCurrentSetupMapAirConDeviceWithLabel(long s, String a, String label) throws RemoteException {
        return b().addAirCon(b().mapResult(), label);
    }

    public AirConDevice addAirConDeviceByCodesetData(long s, String a, String codeset, byte[] data) throws RemoteException {
        return b().addAirConByData(codeset, data);
    }

    public Device createDevice(long s, String a, String type, String brand, String label) throws RemoteException {
        return b().createDevice(type, brand, label);
    }

    public int removeDevice(long s, String a, int id) throws RemoteException { return b().removeDevice(id); }

    public int editDeviceLabel(long s, String a, int id, String label) throws RemoteException {
        return b().editLabel(id, label);
    }

    public int importDeviceConfiguration(long s, String a, byte[] data) throws RemoteException {
        return b().importDevices(data);
    }

    public byte[] exportDeviceConfiguration(long s, String a) throws RemoteException { return b().export(); }

    public boolean isLearningSupported() throws RemoteException { return true; }

    public int startIRLearning(long s, String a) throws RemoteException { return b().startLearning(); }

    public int stopIRLearning(long s, String a) throws RemoteException { return b().stopLearning(); }

    public int testLearnedFunctionStartIR(long s, String a) throws RemoteException { return b().testLearned(); }

    public int addLearnedIRFunction(long s, String a, int device, String label) throws RemoteException {
        return b().addLearned(device, label);
    }

    public int editIRFunctionWithLearnedData(long s, String a, int device, int function) throws RemoteException {
        return b().editLearned(device, function);
    }

    public int removeDeviceLearnedIRFunction(long s, String a, int device, int function) throws RemoteException {
        return b().removeLearned(device, function);
    }

    public String[] getCountriesForProvinces(long s, String a) throws RemoteException { return b().countries(); }

    public byte[] getProvinceCityXMLFile(long s, String a, String lang) throws RemoteException { return b().provinceXml(lang); }

    public String[] getProvincesByCountry(long s, String a, int country) throws RemoteException { return b().provinces(country); }

    public String[] getCitiesByProvince(long s, String a, int province) throws RemoteException { return b().cities(province); }

    public String[] getProvidersByProvince(long s, String a, int province) throws RemoteException {
        return b().providersByProvince(province);
    }

    public String[] getProvidersByCity(long s, String a, int city) throws RemoteException { return b().providersByCity(city); }

    public int getCodesetCountByProvider(long s, String a, int provider) throws RemoteException {
        return b().countByProvider(provider);
    }

    /** Not named by the SDK calls in the given code: the flash call FirmwareUpdateActivity needs. */
    public int updateFirmware(long s, String a, byte[] image) throws RemoteException { return b().updateFirmware(image); }
}
