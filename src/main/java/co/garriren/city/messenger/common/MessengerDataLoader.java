/*
 * Each load method builds a use case over a new repository, runs it and subscribes. On success the
 * mapped result is handed to one CacheStore method; on error the stack trace is printed and
 * nothing is saved. The five loads share no state, so they can be started in any order. The cache
 * methods are not named after what they hold: message types go to saveLabels, states to saveTags,
 * channel types to saveChats, genders to saveContacts and roles to saveChannels.
 */
package co.garriren.city.messenger.common;

import app.cache.AccountStore;
import app.cache.CacheStore;
import app.chat.model.ChannelTypes;
import app.chat.model.GenderType;
import app.chat.model.MessageState;
import app.chat.model.MessageType;
import app.chat.model.RolesResponse;
import app.usecase2.ChannelTypeUseCase;
import app.usecase2.GenderTypesUseCase;
import app.usecase2.GetRolesUseCase;
import app.usecase2.MessageStateUseCase;
import app.usecase2.MessageTypeUseCase;

import co.garriren.city.messenger.data.model.UserModel;
import co.garriren.city.messenger.data.repository.ChannelTypeRepository;
import co.garriren.city.messenger.data.repository.GenderTypesRepository;
import co.garriren.city.messenger.data.repository.MessageStateRepository;
import co.garriren.city.messenger.data.repository.MessageTypeRepository;
import co.garriren.city.messenger.data.repository.RolesRepository;

/**
 * Loads the messenger's lookup tables (message types and states, channel types, genders, roles)
 * from the server into the cache that the chat screens read them from. The splash screen starts
 * each load; a load that fails leaves the cached table as it was.
 */
public final class MessengerDataLoader {

    private MessengerDataLoader() {
    }

    public static void loadMessageTypes() {
        // Message types are requested with a UserModel built from AccountStore.getUserId(), which
        // is read each time the method is called.
        new MessageTypeUseCase(new MessageTypeRepository(), new UserModel(AccountStore.getUserId()))
                .execute()
                .subscribe(entity -> CacheStore.getInstance().saveLabels(MessageType.fromEntity(entity)), Throwable::printStackTrace);
    }

    /**
     * Built like loadMessageTypes, with the same user id read at call time, but the mapped states
     * are saved through saveTags.
     */
    public static void loadMessageStates() {
        new MessageStateUseCase(new MessageStateRepository(), new UserModel(AccountStore.getUserId()))
                .execute()
                .subscribe(entity -> CacheStore.getInstance().saveTags(MessageState.fromEntity(entity)), Throwable::printStackTrace);
    }

    /**
     * Channel types, genders and roles need no user: each of these use cases takes only its
     * repository.
     */
    public static void loadChannelTypes() {
        new ChannelTypeUseCase(new ChannelTypeRepository())
                .execute()
                .subscribe(entity -> CacheStore.getInstance().saveChats(ChannelTypes.from(entity)), Throwable::printStackTrace);
    }

    /**
     * This use case yields a list, which GenderType.fromList maps as a whole before it is saved.
     */
    public static void loadGenderTypes() {
        new GenderTypesUseCase(new GenderTypesRepository())
                .execute()
                .subscribe(entities -> CacheStore.getInstance().saveContacts(GenderType.fromList(entities)), Throwable::printStackTrace);
    }

    /**
     * Roles are mapped by RolesResponse.transform before being saved.
     */
    public static void loadRoles() {
        new GetRolesUseCase(new RolesRepository())
                .execute()
                .subscribe(entity -> CacheStore.getInstance().saveChannels(RolesResponse.transform(entity)), Throwable::printStackTrace);
    }
}
