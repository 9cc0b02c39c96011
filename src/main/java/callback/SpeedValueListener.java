package callback;

public interface SpeedValueListener {
    void onDownloadSpeed(double bps);
    void onUploadSpeed(double bps);
}
