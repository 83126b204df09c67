/*
 * Holds one device name string with a getter, a setter and a labelled toString.
 */
package Classes;

public class Device {
    private  String Device;

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    @Override
    public String toString() {
        return "ClassPojo [Device = " + Device + "]";
    }
}
