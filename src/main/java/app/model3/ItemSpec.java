/*
 * Plain holder of a name, a play state and a weight. Every constructor stores name and type, and
 * only the float variant sets weight, which otherwise stays 0.0f.
 */
package app.model3;

import app.voice.VoiceManager.PlaySource;
import app.voice.VoiceManager.PlayState;

public class ItemSpec {
    public String name;
    public PlayState type;
    public float weight;

    public ItemSpec(String name, PlayState type, PlaySource source) {
        this.name = name;
        this.type = type;
    }

    public ItemSpec(String name, PlayState type, PlaySource source, float weight) {
        this.name = name;
        this.type = type;
        this.weight = weight;
    }

    public ItemSpec(String name, PlayState type, PlaySource source, String navPath) {
        this.name = name;
        this.type = type;
    }


}
