package com.bralelio.net.model.sport.traincls;

import java.io.Serializable;

public class TrianClsType implements Serializable {
}
