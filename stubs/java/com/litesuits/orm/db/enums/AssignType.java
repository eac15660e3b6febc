// Stand-in for LiteOrm's AssignType (a jar from the project's GitHub, served by no registry).
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
