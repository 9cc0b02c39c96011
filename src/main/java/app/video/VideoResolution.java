/*
 * Lists seven resolutions, each with a position index 0–6 and a value equal to the number in its
 * name, for example P1080 has value 1080.
 */
package app.video;

public enum VideoResolution {
    P240(0, 240),
    P360(1, 360),
    P480(2, 480),
    P720(3, 720),
    P1080(4, 1080),
    P1440(5, 1440),
    P2160(6, 2160);

    public int index;

    public int value;


    private VideoResolution(int index, int value) {
        this.index = index;
        this.value = value;
    }

    /**
     * Each case returns the constant whose index equals the argument, so 3 gives P720; any other
     * int, negatives included, gives null.
     */
    public static VideoResolution getLevelNumFromIndex(int index) {
        VideoResolution level;
        switch (index) {
            case 0:
                level = P240;
                break;
            case 1:
                level = P360;
                break;
            case 2:
                level = P480;
                break;
            case 3:
                level = P720;
                break;
            case 4:
                level = P1080;
                break;
            case 5:
                level = P1440;
                break;
            case 6:
                level = P2160;
                break;
            default:
                level = null;
        }

        return level;
    }
}
