/*
 * A Serializable meeting document whose equals and hashCode use file_id alone, so two instances
 * with the same id count as one in sets and maps.
 */
package com.fenvetro.commonmodule.bean;

import java.io.Serializable;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 会议文档（由服务器文件列表解析），同一 file_id 视为同一文件
 */

public class MeetingFile implements Serializable {

    private static final long serialVersionUID = -1580453725064418736L;

    private long file_id;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a MeetingFile, even with
        // the same file_id.
        if (o == null || getClass() != o.getClass()) return false;
        return file_id == ((MeetingFile) o).file_id;
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, as the hashCode contract requires.
        return Long.hashCode(file_id);
    }
}
