package com.brariro.android.entity.specificTypes;

import com.brariro.android.entity.base.Reservable;

public class TabEntity extends Reservable
{
}
