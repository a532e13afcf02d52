package com.talvotra.models;

/**
 * Step-together challenges. Same payload as StepChallenges.
 */
public class StepTogetherChallenges extends StepChallenges {
}
