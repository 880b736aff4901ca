/*
 * Turns a channel preview response into a tree of models: the channel's descriptive info plus its
 * list of messages, each with a typed content payload. fromEntity copies the error flag and hands
 * the data bean to PreviewChannelData, which converts the channel info and the messages. Each
 * message converts its info. MessageInfo passes both the content bean and its type string to
 * MessageContent. MessageContent asks the shared CacheStore singleton for a label for that type
 * string, then fills at most one of its text, audio, image or file fields. Every fromBean returns
 * null for null input, so gaps in the response become null fields.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.PreviewChannelEntity;

import java.util.ArrayList;
import java.util.List;

import app.cache.CacheStore;

public class PreviewChannel {

    public PreviewChannelData data;
    /**
     * Copied from the entity independently of data, so it is set even when data converts to null.
     */
    public boolean hasError;

    /**
     * Returns null only for a null entity. Otherwise data and hasError are both taken from it, and
     * data may still be null.
     */
    public static PreviewChannel fromEntity(PreviewChannelEntity registerEntity) {
        if (registerEntity == null) return null;
        PreviewChannel previewChannel = new PreviewChannel();
        previewChannel.data = PreviewChannelData.fromBean(registerEntity.getData());
        previewChannel.hasError = registerEntity.isHasError();
        return previewChannel;
    }

    public PreviewChannelData getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    public static class PreviewChannelData{
        public ChannelInfo channelInfo;
        public List<PreviewMessage> messages;

        /**
         * Channel info and messages are converted separately, so either one can be null while the
         * other is present.
         */
        public static PreviewChannelData fromBean(PreviewChannelEntity.DataBeanMain dataBean) {
            if (dataBean == null) return null;
            PreviewChannelData previewChannelData = new PreviewChannelData();
            previewChannelData.channelInfo = ChannelInfo.fromBean(dataBean.getChannelInfo());
            previewChannelData.messages = PreviewMessage.fromList(dataBean.getMessages());
            return previewChannelData;
        }

        public ChannelInfo getChannelInfo() {
            return channelInfo;
        }

        public List<PreviewMessage> getMessages() {
            return messages;
        }

        /**
         * One message of the preview. Its ids and creation time are kept as the strings the
         * response holds, with no parsing.
         */
        public static class PreviewMessage{
            public String createdAt;
            public String id;
            public String senderId;
            public String stateId;
            public List<String> replies;
            public MessageInfo info;

            /**
             * Preserves order and length: a null element becomes a null entry, an empty list stays
             * empty, and a null list gives null.
             */
            public static List<PreviewMessage> fromList(List<PreviewChannelEntity.DataBeanMain.MessagesBean> list) {
                if (list == null) return null;
                List<PreviewMessage> previewMessageList = new ArrayList<>();
                for (PreviewChannelEntity.DataBeanMain.MessagesBean previewChannel : list) {
                    PreviewMessage previewMessage = PreviewMessage.fromBean(previewChannel);
                    previewMessageList.add(previewMessage);
                }
                return previewMessageList;
            }

            /**
             * Copies the plain fields and the replies list, then converts the nested info bean. A
             * message without info ends up with a null info.
             */
            public static PreviewMessage fromBean(PreviewChannelEntity.DataBeanMain.MessagesBean messagesBean) {
                if (messagesBean == null) return null;
                PreviewMessage previewMessage = new PreviewMessage();
                previewMessage.createdAt = messagesBean.getCreatedAt();
                previewMessage.id = messagesBean.getId();
                messagesBean.getChannelId();
                previewMessage.senderId = messagesBean.getSenderId();
                previewMessage.stateId = messagesBean.getStateId();
                previewMessage.replies = messagesBean.getReplies();
                previewMessage.info = MessageInfo.fromBean(messagesBean.getInfo());
                return previewMessage;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getId() {
                return id;
            }

            public String getSenderId() {
                return senderId;
            }

            public String getStateId() {
                return stateId;
            }

            public List<String> getReplies() {
                return replies;
            }

            public MessageInfo getInfo() {
                return info;
            }

            public static class MessageInfo{
                public String type;
                public MessageContent data;

                /**
                 * The type string is read twice: once stored as type, and once handed to
                 * MessageContent, which uses it to pick the content kind.
                 */
                public static MessageInfo fromBean(PreviewChannelEntity.DataBeanMain.MessagesBean.InfoBean infoBean) {
                    if (infoBean == null) return null;
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.type = infoBean.getType();
                    messageInfo.data = MessageContent.fromBean(infoBean.getData(), infoBean.getType());
                    return messageInfo;
                }

                public MessageContent getData() {
                    return data;
                }

                public String getType() {
                    return type;
                }

                /**
                 * Payload of one message. After fromBean at most one of the four fields is
                 * non-null, and all four stay null when no branch applies.
                 */
                public static class MessageContent{
                    public TextContent text;
                    public AudioContent audio;
                    public ImageContent image;
                    public FileContent file;

                    /**
                     * mimeType is the info type string, not the bean's own type field. The bean's
                     * type is tested separately inside the audio and image branches.
                     */
                    public static MessageContent fromBean(PreviewChannelEntity.DataBeanMain.MessagesBean.InfoBean.DataBean dataBean, String mimeType) {
                        if (dataBean == null) return null;
                        MessageContent messageContent = new MessageContent();

                        // The label returned by CacheStore, not the raw info type, decides the
                        // branch. The same bean can therefore convert differently depending on
                        // what the shared cache holds at call time.
                        String contentType = CacheStore.getInstance().getLabelValue(mimeType);
                        // Audio needs four things: the label voice, a non-empty name or a
                        // non-empty hash code, and a bean type containing audio/ (the pattern with
                        // its asterisk removed). For example, name rec.m4a, an empty hash and type
                        // audio/mp4 pass. The same bean with a null type falls through to the text
                        // and file checks.
                        if (contentType.equals("voice") &&
                                (dataBean.getName() != null && !dataBean.getName().equals("") ||
                                dataBean.getHashCode() != null && !dataBean.getHashCode().equals("")) &&
                                dataBean.getType() != null && dataBean.getType().contains("audio/*".replace("*", ""))) {
                            messageContent.audio = AudioContent.fromBean(dataBean);
                        } else if (contentType.equals("image") &&
                                (dataBean.getName() != null && !dataBean.getName().equals("") ||
                                dataBean.getHashCode() != null && !dataBean.getHashCode().equals("")) &&
                                dataBean.getType() != null && dataBean.getType().contains("image/*".replace("*", ""))) {
                            // The same test as audio, but for the label image and a type
                            // containing image/. Because audio is tried first, a bean becomes at
                            // most one of the two.
                            messageContent.image = ImageContent.fromBean(dataBean);
                        } else if (dataBean.getText() != null) {
                            // Reached for any label once the media tests fail. Non-null text wins
                            // over file, so a bean labelled file that also carries text becomes
                            // text content.
                            messageContent.text = TextContent.fromBean(dataBean);
                        } else if (contentType.equals("file")) {
                            // Taken only when the label is file and text is null. Unlike the media
                            // branches, no name, hash or type check is made here.
                            messageContent.file = FileContent.fromBean(dataBean);
                        }
                        dataBean.getLatitude();
                        dataBean.getLongitude();
                        return messageContent;
                    }

                    public FileContent getFile() {
                        return file;
                    }

                    public ImageContent getImage() {
                        return image;
                    }

                    public TextContent getText() {
                        return text;
                    }

                    public AudioContent getAudio() {
                        return audio;
                    }

                    /**
                     * File metadata: name, hash code, size, type and local timestamp, with size
                     * and timestamp held as longs.
                     */
                    public static class FileContent{
                        public String url;
                        public String name;
                        public long size;
                        public String type;
                        public String hashCode;
                        public long localTimestamp;

                        /**
                         * Returns null for a null bean. Otherwise copies name, hash code, size,
                         * type and local timestamp straight from it.
                         */
                        public static FileContent fromBean(PreviewChannelEntity.DataBeanMain.MessagesBean.InfoBean.DataBean dataBean) {
                            if (dataBean == null) return null;
                            FileContent fileContent = new FileContent();
                            fileContent.name = dataBean.getName();
                            fileContent.hashCode = dataBean.getHashCode();
                            fileContent.size = dataBean.getSize();
                            fileContent.type = dataBean.getType();
                            fileContent.localTimestamp = dataBean.getLocalTimestamp();
                            return fileContent;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getHashCode() {
                            return hashCode;
                        }

                        public long getLocalTimestamp() {
                            return localTimestamp;
                        }

                        public long getSize() {
                            return size;
                        }

                        public String getType() {
                            return type;
                        }
                    }

                    /**
                     * Image metadata with the same shape and copying as FileContent. It is built
                     * only when the image branch of MessageContent matches, so its type always
                     * contains image/.
                     */
                    public static class ImageContent{
                        public String url;
                        public String name;
                        public long size;
                        public String type;
                        public String hashCode;
                        public long localTimestamp;

                        /**
                         * Copies the same five fields as FileContent.fromBean, from the same kind
                         * of bean.
                         */
                        public static ImageContent fromBean(PreviewChannelEntity.DataBeanMain.MessagesBean.InfoBean.DataBean dataBean) {
                            if (dataBean == null) return null;
                            ImageContent imageContent = new ImageContent();
                            imageContent.name = dataBean.getName();
                            imageContent.hashCode = dataBean.getHashCode();
                            imageContent.size = dataBean.getSize();
                            imageContent.type = dataBean.getType();
                            imageContent.localTimestamp = dataBean.getLocalTimestamp();
                            return imageContent;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getHashCode() {
                            return hashCode;
                        }

                        public long getLocalTimestamp() {
                            return localTimestamp;
                        }

                        public long getSize() {
                            return size;
                        }

                        public String getType() {
                            return type;
                        }
                    }

                    /**
                     * Like the image and file kinds but with a duration. Built only when the voice
                     * branch matches, so its type always contains audio/.
                     */
                    public static class AudioContent{
                        public long duration;
                        public String name;
                        public long size;
                        public String type;
                        public String hashCode;
                        public long localTimestamp;

                        /**
                         * Copies duration together with name, hash code, size, type and local
                         * timestamp.
                         */
                        public static AudioContent fromBean(PreviewChannelEntity.DataBeanMain.MessagesBean.InfoBean.DataBean dataBean) {
                            if (dataBean == null) return null;
                            AudioContent audioContent = new AudioContent();
                            audioContent.name = dataBean.getName();
                            audioContent.duration = dataBean.getDuration();
                            audioContent.hashCode = dataBean.getHashCode();
                            audioContent.size = dataBean.getSize();
                            audioContent.type = dataBean.getType();
                            audioContent.localTimestamp = dataBean.getLocalTimestamp();
                            return audioContent;
                        }

                        public long getDuration() {
                            return duration;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getHashCode() {
                            return hashCode;
                        }

                        public long getLocalTimestamp() {
                            return localTimestamp;
                        }

                        public long getSize() {
                            return size;
                        }

                        public String getType() {
                            return type;
                        }
                    }

                    /**
                     * Holds only the message text and local timestamp. Built whenever the media
                     * tests fail and the text is non-null, even if the text is empty.
                     */
                    public static class TextContent{
                        public String text;
                        public long localTimestamp;

                        public static TextContent fromBean(PreviewChannelEntity.DataBeanMain.MessagesBean.InfoBean.DataBean dataBean) {
                            if (dataBean == null) return null;
                            TextContent textContent = new TextContent();
                            textContent.text = dataBean.getText();
                            textContent.localTimestamp = dataBean.getLocalTimestamp();
                            return textContent;
                        }

                        public long getLocalTimestamp() {
                            return localTimestamp;
                        }

                        public String getText() {
                            return text;
                        }
                    }
                }
            }
        }

        /**
         * Descriptive data about the previewed channel. The subscriber count is kept as a string,
         * as the bean supplies it.
         */
        public static class ChannelInfo{
            public String type;
            public String joinId;
            public String name;
            public String subscribers;
            public String avatar;

            /**
             * Returns null for a null bean. Otherwise copies name, subscribers, join id, type and
             * avatar.
             */
            public static ChannelInfo fromBean(PreviewChannelEntity.DataBeanMain.ChannelInfoBean channelInfoBean) {
                if (channelInfoBean == null) return null;
                ChannelInfo channelInfo = new ChannelInfo();
                channelInfoBean.getDescription();
                channelInfo.name = channelInfoBean.getName();
                channelInfo.subscribers = channelInfoBean.getSubscribers();
                channelInfo.joinId = channelInfoBean.getJoinId();
                channelInfo.type = channelInfoBean.getType();
                channelInfo.avatar = channelInfoBean.getAvatar();
                return channelInfo;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getJoinId() {
                return joinId;
            }

            public String getName() {
                return name;
            }

            public String getSubscribers() {
                return subscribers;
            }

            public String getType() {
                return type;
            }
        }
    }
}
