// Stand-in for the media picker (com.dmcbig.mediapicker): the extras and codes of the album and camera screens.
package com.dmcbig.mediapicker;

public class PickerConfig {

    public static final int RESULT_CODE = 19901026;
    public static final String EXTRA_RESULT = "select_result";
    public static final String SELECT_MODE = "select_mode";
    public static final String MAX_SELECT_SIZE = "max_select_size";
    public static final String MAX_SELECT_COUNT = "max_select_count";
}
