// Stand-in for the host class net.minecraft.client.Options: written from this mod's calls.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    public boolean f_92063_;
    public final KeyMapping f_92089_ = new KeyMapping("key.jump");
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() {
        return cameraType;
    }

    public void m_92157_(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
