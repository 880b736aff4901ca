package menu;

/** One row of an ActionMenu: an id that the click listener reads, a title and an icon. */
public class MenuItem {
    private final int id;
    private final String title;
    private final int iconRes;

    public MenuItem(int id, String title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
