package com.bralelio.net.model.sport.traincls;

import java.io.Serializable;

/**
 * One item of /api/train2/getUserTrainTypes. No caller reads a field of it yet, so it holds none.
 */
public class TrianClsType implements Serializable {
}
