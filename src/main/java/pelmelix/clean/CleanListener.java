package pelmelix.clean;

// 清理进度的处理接口
public interface CleanListener
{
    /**
     *
     *
     * @param type 类型，0表示应用软件缓存；1表示系统垃圾缓存；2表示未安装APK；4表示卸载残留
     * @param cleanSize 本次清理的垃圾大小
     * @param progress 清理进度
     */
    public void onCleanProcessChange(int type, long cleanSize, int progress);

    /**
     * 扫描过程中，找到新垃圾的回调
     * @param foundRubbishSum
     *        找到的所有垃圾的总大小。
     * @param whiteRubbishSum
     *        选中的垃圾的大小。
     * @param scanProgress
     *        扫描的后台返回的进度。
     */
    public void onScanFound(int lastScanType, long foundRubbishSum, long whiteRubbishSum, int scanProgress, long scanTime);
}
