package com.hedgehog.commentssdk
