package com.fenvetro.commonmodule.bean;

import java.io.Serializable;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 会议信令服务器信息，由 initWsmanager 接收
 */

public class SystemServer implements Serializable {

    private static final long serialVersionUID = 6172018390458236016L;
}
