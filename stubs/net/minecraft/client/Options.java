// Stand-in for the host class net.minecraft.client.Options: written from this mod's calls.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    public boolean f_92063_;
    public final KeyMapping f_92089_ = new KeyMapping("key.jump");
    public final KeyMapping f_92085_ = new KeyMapping("key.forward");
    public final KeyMapping f_92086_ = new KeyMapping("key.left");
    public final KeyMapping f_92087_ = new KeyMapping("key.back");
    public final KeyMapping f_92088_ = new KeyMapping("key.right");
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() {
        return cameraType;
    }

    public void m_92157_(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
