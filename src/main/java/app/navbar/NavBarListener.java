package app.navbar;

public interface NavBarListener {
    /**
     * @param show whether the navigation bar is shown
     */
    void onChanged(boolean show);
}
