package resources;

import co.garriren.city.R;

/** The support ticket screen's view ids (layout fragment_ticket and its send button), and EntryBoxSelectLanguages'. */
public final class ViewIds {
    public static final int backButton = R.id.ticketBackButton;
    public static final int supportLabel = R.id.supportLabel;
    public static final int subjectLabel = R.id.subjectLabel;
    public static final int subjectInput = R.id.subjectInput;
    public static final int descriptionLabel = R.id.descriptionLabel;
    public static final int descriptionInput = R.id.descriptionInput;
    public static final int sendButton = R.id.sendButton;
    public static final int emergencyCallButton = R.id.emergencyCallButton;
    public static final int sendButtonLabel = R.id.sendLabel;
    public static final int constraintLayoutBoxContainer = R.id.constraintLayoutBoxContainer;
    public static final int textViewTitle = R.id.textViewTitle;
    public static final int textViewSelectOption = R.id.textViewSelectOption;
    public static final int imageView = R.id.imageView;

    private ViewIds() {
    }
}
