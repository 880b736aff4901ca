/*
 * Converts a RandomAvatar2Entity into a model that keeps only its hash code. A null entity gives
 * null.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.RandomAvatar2Entity;

public class RandomAvatar {

    public String hashCode;

    public static RandomAvatar fromEntity(RandomAvatar2Entity randomAvatarEntity) {
        if (randomAvatarEntity == null) return null;
        RandomAvatar randomAvatar = new RandomAvatar();
        randomAvatar.hashCode = randomAvatarEntity.getHashCode();
        return randomAvatar;
    }

    public String getHashCode() {
        return hashCode;
    }
}
