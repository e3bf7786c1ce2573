/*
 * Callbacks for task progress updates and finished-download count changes.
 */
package com.galvivo.module.download;

import com.galvivo.plugin.thunder.ThunderTaskModel;

public interface IDownloadInterface {
    void onDataChanged(ThunderTaskModel thunderTaskModel);

    void onFinishCountChanged();
}
